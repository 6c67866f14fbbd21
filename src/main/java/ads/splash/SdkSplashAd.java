package ads.splash;

import android.view.ViewGroup;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.splash.MSplashAd;
import com.hailiang.advlib.core.IMultiAdObject;

/** A splash ad of the AiClk SDK; SdkAdEventAdapter relays the SDK's splash events to it. */
public final class SdkSplashAd extends MSplashAd {
    public final IMultiAdObject adObject;

    public SdkSplashAd(AdConfig adConfig, long loadTime, String requestId, IMultiAdObject adObject) {
        super(adConfig, loadTime, requestId);
        this.adObject = adObject;
    }

    @Override
    public void showSplash(ViewGroup container) {
        log("showSplash");
        adObject.showSplashView(container, new SdkAdEventAdapter(this, 0));
    }

    /** The splash was skipped or ran out: the splash screen may go on. */
    public static void handleAdEnd(SdkSplashAd ad) {
        ad.log("adEnd");
        if (ad.adListener != null) {
            ad.adListener.onADClose();
        }
    }
}
