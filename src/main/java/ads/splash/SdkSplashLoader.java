/*
 * Loads splash ads from the multi-ad SDK for the mediation loader. loadAd checks the param, its
 * context and the slot code id, then requestSdkAd builds a request whose results reach the caller
 * through an SdkSplashLoaderListener. A failed check or a thrown exception reports a failure to
 * the caller's listener, when one is given, and logs the same message.
 */
package ads.splash;

import android.text.TextUtils;

import log.LogUtil;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.splash.IMSplashAdLoaderListener;
import com.brirarix.ad.mediation.splash.MSplashAdLoader;
import com.brirarix.ad.mediation.splash.MSplashLoadParam;

public final class SdkSplashLoader extends MSplashAdLoader {

    public SdkSplashLoader(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * The SDK listener gets the param from getCloneNoActivity, not the caller's param. If
     * createAdRequest returns null, no request is made and the caller's listener hears a failure.
     */
    public final void requestSdkAd(MSplashLoadParam mSplashLoadParam, IMSplashAdLoaderListener iMSplashAdLoaderListener) {
        log("调用SDK加载广告");
        String sdkCodeId = getSDKCodeId();
        MSplashLoadParam cloneNoActivity = mSplashLoadParam.getCloneNoActivity();
        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        SdkSplashLoaderListener sdkSplashLoaderListener = new SdkSplashLoaderListener(getmAdConfig(), cloneNoActivity);
        sdkSplashLoaderListener.setLoaderListener(iMSplashAdLoaderListener);
        // The request carries the slot id from getSDKCodeId, the wrapping listener and a fixed
        // adType of 6; the listener turns SDK results into mediation callbacks.
        AdRequestParam requestParam = new AdRequestParam.Builder().adslotID(sdkCodeId).adType(6).adLoadListener(sdkSplashLoaderListener).build();
        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        } else {
            if (iMSplashAdLoaderListener != null) {
                iMSplashAdLoaderListener.onAdLoadFail("AdRequest是null", "AdRequest是null");
            }
            log("AdRequest是null");
        }
    }

    @Override
    public final void loadAd(MSplashLoadParam mSplashLoadParam, IMSplashAdLoaderListener iMSplashAdLoaderListener) {
        // super.loadAd runs before the checks below, so it receives the param and listener as
        // given, null included.
        super.loadAd(mSplashLoadParam, iMSplashAdLoaderListener);
        // Checks run in the order param, context, code id; the first failing one picks the
        // message, and no request is made.
        if (mSplashLoadParam == null) {
            if (iMSplashAdLoaderListener != null) {
                iMSplashAdLoaderListener.onAdLoadFail("Param是null", "Param是null");
            }
            log("Param是null");
        } else if (mSplashLoadParam.getContext() == null) {
            if (iMSplashAdLoaderListener != null) {
                iMSplashAdLoaderListener.onAdLoadFail("context是null", "context是null");
            }
            log("context是null");
        } else if (TextUtils.isEmpty(getSDKCodeId())) {
            if (iMSplashAdLoaderListener != null) {
                iMSplashAdLoaderListener.onAdLoadFail("sdkCodeId是null", "sdkCodeId是null");
            }
            log("sdkCodeId是null");
        } else {
            // Any Exception thrown while building or sending the request becomes a load failure
            // instead of propagating; Errors are not caught.
            try {
                requestSdkAd(mSplashLoadParam, iMSplashAdLoaderListener);
            } catch (Exception e) {
                if (iMSplashAdLoaderListener != null) {
                    iMSplashAdLoaderListener.onAdLoadFail("SDK加载广告崩溃崩溃", "SDK加载广告崩溃崩溃");
                }
                log("SDK加载广告崩溃崩溃");
                // The stack trace goes to the error log under this loader's TAG.
                LogUtil.error("", this.TAG, e);
            }
        }
    }
}
