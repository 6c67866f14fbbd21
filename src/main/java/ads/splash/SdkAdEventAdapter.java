/*
 * Routes callbacks from several ad SDK listener interfaces to one held target object. Each
 * callback casts that target to the ad controller it belongs to and logs the event. Multi-ad
 * splash events go to SdkSplashAd, exposure and interstitial events to InterstitialAdController or
 * SplashAdController, video lifecycle events to RewardVideoAd2, and feed video events to
 * FeedAdController or a LogListener. Where one callback serves two kinds of ad, sourceType picks
 * the cast; elsewhere the type is fixed. An instance must therefore hold a target whose type
 * matches the callbacks it is registered for, or the cast throws ClassCastException.
 */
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

public final class SdkAdEventAdapter implements IMultiAdObject.SplashEventListener,
        TTFeedAd.VideoAdListener, NativeAdData.NativeAdItemListener,
        UnifiedInterstitialMediaListener, IMultiAdObject.ADEventListener {

    // Selects which kind of ad object the callbacks are routed to
    public int sourceType;

    /**
     * Kept as Object and cast afresh in every callback; the byte array constructors store the
     * array itself here.
     */
    public final Object target;

    /**
     * sourceType is read by onADExposed (6 for interstitial), the feed video callbacks (4 for
     * FeedAdController) and toString (3, where target must be a String).
     */
    public SdkAdEventAdapter(Object target, int sourceType) {
        this.sourceType = sourceType;
        this.target = target;
    }

    public SdkAdEventAdapter(byte[] data) {
        // Charset is an Object, so this resolves to the (byte[], Object) constructor, which calls
        // (byte[], int) with 0; every byte array path ends with sourceType 2 and the array as
        // target.
        this(data, Charset.forName("UTF-8"));
    }

    public SdkAdEventAdapter(byte[] data, int ignored) {
        // The int argument is not read, and sourceType 2 matches none of the switch cases below,
        // so each switch takes its default branch.
        this.sourceType = 2;
        this.target = data;
    }

    public SdkAdEventAdapter(byte[] data, Object ignored) {
        this(data, 0);
    }

    /**
     * The show is reported before the expose listener is notified. The listener is only called
     * when one is set.
     */
    @Override
    public final void onObShow() {
        // The splash callbacks cast to SdkSplashAd without looking at sourceType.
        SdkSplashAd sdkSplashAd = (SdkSplashAd) this.target;
        sdkSplashAd.log("onObShow");
        sdkSplashAd.onReportShow();
        if (sdkSplashAd.getAdListener() != null) {
            sdkSplashAd.getAdListener().onADExpose();
        }
    }

    @Override
    public final void onObClicked() {
        // Same order as a show: the click is reported first, then the listener's onADClick runs
        // only if a listener is set.
        SdkSplashAd sdkSplashAd = (SdkSplashAd) this.target;
        sdkSplashAd.log("onObClicked");
        sdkSplashAd.onReportClick();
        if (sdkSplashAd.getAdListener() != null) {
            sdkSplashAd.getAdListener().onADClick();
        }
    }

    @Override
    public final void onObSkip() {
        SdkSplashAd sdkSplashAd = (SdkSplashAd) this.target;
        sdkSplashAd.log("onObSkip");
        // Skip and time-over both end the ad through the same static handler, which receives the
        // ad as its argument.
        SdkSplashAd.handleAdEnd(sdkSplashAd);
    }

    @Override
    public final void onObTimeOver() {
        SdkSplashAd sdkSplashAd = (SdkSplashAd) this.target;
        sdkSplashAd.log("onObTimeOver");
        SdkSplashAd.handleAdEnd(sdkSplashAd);
    }

    @Override
    public final void onAdFailed(String msg) {
        // A failure here is only logged; no listener of the controller is called.
        SplashAdController splashAdController = (SplashAdController) this.target;
        splashAdController.log("onAdFailed:" + msg);
    }

    @Override
    public final void onAdClick() {
        SplashAdController splashAdController = (SplashAdController) this.target;
        splashAdController.log("onAdClick");
        // The click is handled by a static method on SplashAdController that is given the
        // controller.
        SplashAdController.handleClick(splashAdController);
    }

    @Override
    public final void onADExposed() {
        // sourceType 6 marks an interstitial target; any other value is cast to
        // SplashAdController.
        switch (this.sourceType) {
            case 6:
                InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
                interstitialAdController.log("onADExposed");
                // The show is reported before the listener's expose callback, the same order as in
                // onObShow.
                interstitialAdController.onReportShow();
                if (interstitialAdController.getAdListener() != null) {
                    interstitialAdController.getAdListener().onADExpose();
                    return;
                }
                return;
            default:
                SplashAdController splashAdController = (SplashAdController) this.target;
                splashAdController.log("onADExposed");
                splashAdController.onReportShow();
                if (splashAdController.getAdListener() != null) {
                    splashAdController.getAdListener().onADExpose();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onADClicked() {
        // No sourceType check: this click callback always casts to InterstitialAdController.
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onADClicked");
        interstitialAdController.onReportClick();
        if (interstitialAdController.getAdListener() != null) {
            interstitialAdController.getAdListener().onADClick();
        }
    }

    @Override
    public final void onInstalled() {
        // Install, download, close, cancel, stop and video play events below only log on an
        // InterstitialAdController target.
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onInstalled");
    }

    @Override
    public final void onVideoStart() {
        // These video lifecycle callbacks cast to RewardVideoAd2 whatever sourceType holds; all
        // but onVideoComplete only log.
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoStart");
    }

    @Override
    public final void onVideoPageOpen() {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoPageOpen");
    }

    @Override
    public final void onVideoPageClose() {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoPageClose");
    }

    @Override
    public final void onVideoComplete() {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoComplete");
        rewardVideoAd.log("onVideoComplete");
        // The finished state is reported before the listener is told; with no listener set only
        // the report and logs happen.
        rewardVideoAd.onReportVideo("finished");
        IMRewardVideoListener adListener = rewardVideoAd.getAdListener();
        if (adListener != null) {
            adListener.onVideoComplete();
        }
    }

    @Override
    public final void onVideoError(AdError error) {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        // Only the event name is logged; the AdError argument is not read.
        rewardVideoAd.log("onVideoError");
    }

    @Override
    public final void onVideoInit() {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoInit");
    }

    @Override
    public final void onVideoLoading() {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoLoading");
    }

    @Override
    public final void onVideoReady(long duration) {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        // The duration argument is not read.
        rewardVideoAd.log("");
    }

    @Override
    public final void onVideoPause() {
        RewardVideoAd2 rewardVideoAd = (RewardVideoAd2) this.target;
        rewardVideoAd.log("onVideoPause");
    }

    @Override
    public final void onDownloadFinished() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onDownloadFinished");
    }

    @Override
    public final void onDownloadFailed() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onDownloadFailed");
    }

    @Override
    public final void onADClosed() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onADClosed");
    }

    @Override
    public final void onCancel() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onCancel");
    }

    @Override
    public final void onStop() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onStop");
    }

    @Override
    public final void onVideoPlayStart() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onVideoPlayStart");
    }

    @Override
    public final void onVideoPlayError(int code) {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        // The code is appended to the log text, so code 3 logs "onVideoPlayError:3".
        interstitialAdController.log("onVideoPlayError:" + code);
    }

    @Override
    public final void onVideoPlayComplete() {
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.target;
        interstitialAdController.log("onVideoPlayComplete");
    }

    @Override
    public final void onVideoLoad(TTFeedAd ttFeedAd) {
        // Feed video callbacks: sourceType 4 casts to FeedAdController and any other value to
        // LogListener; either way only the event name is logged.
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) this.target;
                feedAdController.log("onVideoLoad");
                break;
            default:
                LogListener logListener = (LogListener) this.target;
                logListener.log("onVideoLoad");
                break;
        }
    }

    @Override
    public final void onVideoError(int errorCode, int extraCode) {
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) this.target;
                // For errorCode 1 and extraCode 2 this logs
                // "onVideoError:errorCode:1,extraCode:2".
                feedAdController.log("onVideoError:errorCode:" + errorCode + ",extraCode:" + extraCode);
                break;
            default:
                LogListener logListener = (LogListener) this.target;
                logListener.log("onVideoError:errorCode:" + errorCode + ",extraCode:" + extraCode);
                break;
        }
    }

    @Override
    public final void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) this.target;
                feedAdController.log("onVideoAdStartPlay");
                break;
            default:
                LogListener logListener = (LogListener) this.target;
                logListener.log("onVideoAdStartPlay");
                break;
        }
    }

    @Override
    public final void onVideoAdPaused(TTFeedAd ttFeedAd) {
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) this.target;
                feedAdController.log("onVideoAdPaused");
                break;
            default:
                LogListener logListener = (LogListener) this.target;
                logListener.log("onVideoAdPaused");
                break;
        }
    }

    @Override
    public final void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) this.target;
                feedAdController.log("onVideoAdContinuePlay");
                break;
            default:
                LogListener logListener = (LogListener) this.target;
                logListener.log("onVideoAdContinuePlay");
                break;
        }
    }

    @Override
    public final void onVideoAdComplete(TTFeedAd ttFeedAd) {
        switch (this.sourceType) {
            case 4:
                FeedAdController feedAdController = (FeedAdController) this.target;
                feedAdController.log("onVideoAdComplete");
                break;
            default:
                LogListener logListener = (LogListener) this.target;
                logListener.log("onVideoAdComplete");
                break;
        }
    }

    @Override
    public final String toString() {
        // Only sourceType 3 changes the text, and the target must then be a String: target
        // "timeout" gives "stream:error (timeout)". Other types use Object's default.
        switch (this.sourceType) {
            case 3:
                return "stream:error (" + (String) this.target + ")";
            default:
                return super.toString();
        }
    }

    /**
     * Both progress callbacks are accepted and ignored.
     */
    @Override
    public final void onProgressUpdate(int progress) {
    }

    @Override
    public final void onProgressUpdate(long current, long duration) {
    }
}
