/*
 * Adapts a GDT unified interstitial ad to the reward video interface. Showing it attaches the
 * event adapter and then displays the ad full screen. The exposure, click and close callbacks each
 * report first and then tell the reward listener, if one is set. hashCodeSDKAd ties this wrapper
 * to the wrapped SDK object.
 */
package rewardvideo;

import android.app.Activity;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ads.splash.SdkAdEventAdapter;

/**
 * A GDT full-screen video used as a reward video. The SDK's video events reach it through
 * SdkAdEventAdapter, its show, click and close through uo.InterstitialLoaderListener.
 */
public final class RewardVideoAd2 extends MRewardVideo {
    public final UnifiedInterstitialAD interstitialAd;

    public RewardVideoAd2(AdConfig adConfig, long loadTime, String requestId, UnifiedInterstitialAD interstitialAd) {
        super(adConfig, loadTime, requestId);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public String getAdSource() {
        return "GDT";
    }

    @Override
    public int hashCodeSDKAd() {
        return interstitialAd.hashCode();
    }

    @Override
    public void showRewardVideo(Activity activity) {
        log("showRewardVideo");
        // The listener is attached just before showing, so the SDK's video events from this show
        // reach this wrapper through the adapter.
        interstitialAd.setMediaListener(new SdkAdEventAdapter(this, 0));
        interstitialAd.showFullScreenAD(activity);
    }

    public void onADExposure() {
        log("onADExposure");
        // The report is made even when no listener is attached, since the listener is optional.
        onReportShow();
        IMRewardVideoListener listener = getAdListener();
        if (listener != null) listener.onADExpose();
    }

    public void onADClicked() {
        log("onADClicked");
        onReportClick();
        IMRewardVideoListener listener = getAdListener();
        if (listener != null) listener.onADClick();
    }

    public void onADClosed() {
        log("onADClosed");
        // The close is reported as a video event tagged closed, not through a separate close
        // report.
        onReportVideo("closed");
        IMRewardVideoListener listener = getAdListener();
        if (listener != null) listener.onADClose();
    }
}
