/*
 * Adapts the multi-ad SDK's load callbacks to the mediation splash loader listener. A failure
 * message is passed on as both failure arguments. A loaded ad object is wrapped in an SdkSplashAd
 * stamped with the current time and this listener's request id, then delivered as a one-element
 * list.
 */
package ads.splash;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.splash.MSplashAd;
import com.brirarix.ad.mediation.splash.MSplashAdLoaderListener;
import com.brirarix.ad.mediation.splash.MSplashLoadParam;

import java.util.ArrayList;

public final class SdkSplashLoaderListener extends MSplashAdLoaderListener implements AdRequestParam.ADLoadListener {

    public SdkSplashLoaderListener(AdConfig adConfig, MSplashLoadParam mSplashLoadParam) {
        super(adConfig, mSplashLoadParam);
    }

    @Override
    public final void onAdFailed(String msg) {
        onAdLoadFail(msg, msg);
    }

    @Override
    public final void onADLoaded(IMultiAdObject iMultiAdObject) {
        long currentTimeMillis = System.currentTimeMillis();
        SdkSplashAd sdkSplashAd = new SdkSplashAd(getAdConfig(), currentTimeMillis, getRequestId(), iMultiAdObject);
        ArrayList<MSplashAd> arrayList = new ArrayList<>();
        arrayList.add(sdkSplashAd);
        onAdLoadSuccess(arrayList);
    }
}
