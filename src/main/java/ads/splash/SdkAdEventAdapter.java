package ads.splash;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.hailiang.advlib.core.IMultiAdObject;
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener;
import com.maplehaze.adsdk.nativ.NativeAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.nio.charset.Charset;

import feed.FeedAdController;
import feed.LogListener;
import interstitial.InterstitialAdController;
import nativesplash.SplashAdController;
import rewardvideo.RewardVideoAd2;

/**
 * One adapter serves several SDK listener interfaces. Each callback casts target to the type it
 * expects, so an adapter must only be registered for callbacks that match its target's type;
 * otherwise the cast throws ClassCastException.
 */
public final class SdkAdEventAdapter implements IMultiAdObject.SplashEventListener,
        TTFeedAd.VideoAdListener, NativeAdData.NativeAdItemListener,
        UnifiedInterstitialMediaListener, IMultiAdObject.ADEventListener {

    // Selects which kind of ad object the callbacks are routed to
    public int sourceType;

    public final Object target;

    public SdkAdEventAdapter(Object target, int sourceType) {
        this.sourceType = sourceType;
        this.target = target;
    }

    /**
     * Passes a Charset, which selects the (byte[], Object) constructor and ends at (byte[], int).
     * The result has sourceType 2 with the array as target, and the charset is not used.
     */
    public SdkAdEventAdapter(byte[] data) {
        this(data, Charset.forName("UTF-8"));
    }

    /**
     * The int argument is ignored. sourceType is always 2 and target is the raw array.
     */
    public SdkAdEventAdapter(byte[] data, int ignored) {
        this.sourceType = 2;
        this.target = data;
    }

    public SdkAdEventAdapter(byte[] data, Object ignored) {
        this(data, 0);
    }

    /**
     * The show is reported before the expose listener is notified. The listener is only called
     * when peek finds one set.
     */
    @Override
    public final void onObShow() {
        Object obj = this.target;
        SdkSplashAd sdkSplashAd = (SdkSplashAd) obj;
        sdkSplashAd.log("onObShow");
        sdkSplashAd.onReportShow();
        if (SdkSplashAd.peekExposeListener(sdkSplashAd) != null) {
            SdkSplashAd.getExposeListener(sdkSplashAd).onADExpose();
        }
    }

    @Override
    public final void onObClicked() {
        Object obj = this.target;
        SdkSplashAd sdkSplashAd = (SdkSplashAd) obj;
        sdkSplashAd.log("onObClicked");
        sdkSplashAd.onReportClick();
        // The click is reported whether or not a click listener is set. Only the forwarding
        // depends on it.
        if (SdkSplashAd.peekClickListener(sdkSplashAd) != null) {
            SdkSplashAd.getClickListener(sdkSplashAd).onADClick();
        }
    }

    @Override
    public final void onObSkip() {
        Object obj = this.target;
        SdkSplashAd sdkSplashAd = (SdkSplashAd) obj;
        sdkSplashAd.log("onObSkip");
        // Skip and time-over end the ad through the same handler, so both paths finish
        // identically.
        SdkSplashAd.handleAdEnd(sdkSplashAd);
    }

    @Override
    public final void onObTimeOver() {
        Object obj = this.target;
        SdkSplashAd sdkSplashAd = (SdkSplashAd) obj;
        sdkSplashAd.log("onObTimeOver");
        SdkSplashAd.handleAdEnd(sdkSplashAd);
    }

    @Override
    public final void onAdFailed(String str) {
        Object obj = this.target;
        SplashAdController splashAdController = (SplashAdController) obj;
        splashAdController.log("onAdFailed:" + str);
    }

    @Override
    public final void onAdClick() {
        Object obj = this.target;
        SplashAdController splashAdController = (SplashAdController) obj;
        splashAdController.log("onAdClick");
        SplashAdController.handleClick(splashAdController);
    }

    @Override
    public final void onADExposed() {
        Object obj = this.target;
        // sourceType 6 routes to the interstitial controller. Any other value, including the
        // default, treats target as a SplashAdController.
        switch (this.sourceType) {
            case 6:
                InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
                interstitialAdController.log("onADExposed");
                interstitialAdController.onReportShow();
                if (InterstitialAdController.peekExposeListener(interstitialAdController) != null) {
                    InterstitialAdController.getExposeListener(interstitialAdController).onADExpose();
                    return;
                }
                return;
            default:
                SplashAdController splashAdController = (SplashAdController) obj;
                splashAdController.log("onADExposed");
                splashAdController.onReportShow();
                if (SplashAdController.peekExposeListener(splashAdController) != null) {
                    SplashAdController.getExposeListener(splashAdController).onADExpose();
                    return;
                }
                return;
        }
    }

    /**
     * Unlike onADExposed, this always treats target as an InterstitialAdController, whatever
     * sourceType is.
     */
    @Override
    public final void onADClicked() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onADClicked");
        interstitialAdController.onReportClick();
        if (InterstitialAdController.peekClickListener(interstitialAdController) != null) {
            InterstitialAdController.getClickListener(interstitialAdController).onADClick();
        }
    }

    @Override
    public final void onInstalled() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onInstalled");
    }

    @Override
    public final void onVideoStart() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoStart");
    }

    @Override
    public final void onVideoPageOpen() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoPageOpen");
    }

    @Override
    public final void onVideoPageClose() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoPageClose");
    }

    @Override
    public final void onVideoComplete() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        // Completion is logged twice and reported as "finished" before the reward listener is
        // told. A null listener skips only the forwarding.
        rewardVideoAd.log("onVideoComplete");
        rewardVideoAd.log("onVideoComplete");
        rewardVideoAd.onReportVideo("finished");
        IMRewardVideoListener adListener = rewardVideoAd.getAdListener();
        if (adListener != null) {
            adListener.onVideoComplete();
        }
    }

    @Override
    public final void onVideoError(AdError p1) {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoError");
    }

    @Override
    public final void onVideoInit() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoInit");
    }

    @Override
    public final void onVideoLoading() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoLoading");
    }

    /**
     * The long argument is not logged or used.
     */
    @Override
    public final void onVideoReady(long j) {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("");
    }

    @Override
    public final void onVideoPause() {
        Object obj = this.target;
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) obj;
        rewardVideoAd.log("onVideoPause");
    }

    @Override
    public final void onDownloadFinished() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onDownloadFinished");
    }

    @Override
    public final void onDownloadFailed() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onDownloadFailed");
    }

    @Override
    public final void onADClosed() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onADClosed");
    }

    @Override
    public final void onCancel() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onCancel");
    }

    @Override
    public final void onStop() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onStop");
    }

    @Override
    public final void onVideoPlayStart() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onVideoPlayStart");
    }

    @Override
    public final void onVideoPlayError(int i) {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onVideoPlayError:" + i);
    }

    @Override
    public final void onVideoPlayComplete() {
        Object obj = this.target;
        InterstitialAdController interstitialAdController = (InterstitialAdController) obj;
        interstitialAdController.log("onVideoPlayComplete");
    }

    @Override
    public final void onVideoLoad(TTFeedAd ttFeedAd) {
        Object obj = this.target;
        // sourceType 4 routes to FeedAdController. Any other value needs target to implement
        // LogListener. The feed video callbacks below follow the same split.
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) obj;
                feedAdController.log("onVideoLoad");
                break;
            default:
                LogListener logListener = (LogListener) obj;
                logListener.log("onVideoLoad");
                break;
        }
    }

    @Override
    public final void onVideoError(int i, int i2) {
        Object obj = this.target;
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) obj;
                // Both codes are kept in the message so the SDK's primary and extra error codes
                // stay together.
                feedAdController.log("onVideoError:errorCode:" + i + ",extraCode:" + i2);
                break;
            default:
                LogListener logListener = (LogListener) obj;
                logListener.log("onVideoError:errorCode:" + i + ",extraCode:" + i2);
                break;
        }
    }

    @Override
    public final void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        Object obj = this.target;
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) obj;
                feedAdController.log("onVideoAdStartPlay");
                break;
            default:
                LogListener logListener = (LogListener) obj;
                logListener.log("onVideoAdStartPlay");
                break;
        }
    }

    @Override
    public final void onVideoAdPaused(TTFeedAd ttFeedAd) {
        Object obj = this.target;
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) obj;
                feedAdController.log("onVideoAdPaused");
                break;
            default:
                LogListener logListener = (LogListener) obj;
                logListener.log("onVideoAdPaused");
                break;
        }
    }

    @Override
    public final void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        Object obj = this.target;
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) obj;
                feedAdController.log("onVideoAdContinuePlay");
                break;
            default:
                LogListener logListener = (LogListener) obj;
                logListener.log("onVideoAdContinuePlay");
                break;
        }
    }

    @Override
    public final void onVideoAdComplete(TTFeedAd ttFeedAd) {
        Object obj = this.target;
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) obj;
                feedAdController.log("onVideoAdComplete");
                break;
            default:
                LogListener logListener = (LogListener) obj;
                logListener.log("onVideoAdComplete");
                break;
        }
    }

    @Override
    public final String toString() {
        Object obj = this.target;
        // Only sourceType 3 formats target, which must then be a String. Every other type falls
        // back to Object's default string.
        switch (this.sourceType) {
            case 3:
                return android.support.v4.media.d.e(new StringBuilder("stream:error ("), (String) obj, ")");
            default:
                return super.toString();
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onProgressUpdate(int i) {
    }

    @Override
    public final void onProgressUpdate(long j, long j2) {
    }
}
