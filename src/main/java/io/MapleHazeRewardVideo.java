/*
 * Wraps a loaded RewardVideoAd as a mediation MRewardVideo, so the mediation layer can show it and
 * learn about its lifecycle. showRewardVideo hands the activity to the wrapped ad.
 * RewardVideoLoaderListener relays the SDK callbacks here. The show, click, complete, reward and
 * close callbacks each log, report their stage to the base class, and then forward to the app's
 * IMRewardVideoListener when one is set. The cached, play-start and error callbacks only log.
 */
package io;

import android.app.Activity;
import android.os.Bundle;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideo;
import com.maplehaze.adsdk.video.RewardVideoAd;

public final class MapleHazeRewardVideo extends MRewardVideo implements RewardVideoAd.RewardVideoListener {

    /**
     * Checked for null before each use, so a wrapper without an ad shows nothing and falls back to
     * the base hash.
     */
    public final RewardVideoAd rewardVideoAd;

    public MapleHazeRewardVideo(AdConfig adConfig, long loadTime, String requestId, RewardVideoAd rewardVideoAd) {
        super(adConfig, loadTime, requestId);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public String getAdSource() {
        return "FL";
    }

    @Override
    public int hashCodeSDKAd() {
        // Identity follows the wrapped SDK ad, so two wrappers around the same ad hash alike.
        return rewardVideoAd != null ? rewardVideoAd.hashCode() : super.hashCodeSDKAd();
    }

    @Override
    public void showRewardVideo(Activity activity) {
        log("showRewardVideo");
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void onADCached() {
        log("onADCached");
    }

    @Override
    public void onADShow() {
        log("onAdShow");
        // The show is reported to the base class before the app listener hears of it, and is
        // reported even when no listener is set.
        onReportShow();
        IMRewardVideoListener adListener = getAdListener();
        if (adListener != null) {
            adListener.onADExpose();
        }
    }

    @Override
    public void onADClick() {
        log("onAdClick");
        onReportClick();
        IMRewardVideoListener adListener = getAdListener();
        if (adListener != null) {
            adListener.onADClick();
        }
    }

    @Override
    public void onVideoPlayStart() {
        log("onVideoPlayStart");
    }

    @Override
    public void onVideoComplete() {
        log("playCompletion");
        onReportVideo("finished");
        IMRewardVideoListener adListener = getAdListener();
        if (adListener != null) {
            adListener.onVideoComplete();
        }
    }

    @Override
    public void onReward() {
        log("onReward:");
        // The reward Bundle is built before the "cbok" report and is passed unchanged to the app
        // listener.
        Bundle rewardParam = getRewardParam(true);
        onReportVideo("cbok");
        IMRewardVideoListener adListener = getAdListener();
        if (adListener != null) {
            adListener.onReward(rewardParam);
        }
    }

    @Override
    public void onADClose() {
        log("onADClose:");
        onReportVideo("closed");
        IMRewardVideoListener adListener = getAdListener();
        if (adListener != null) {
            adListener.onADClose();
        }
    }

    @Override
    public void onADError(int code) {
        // Errors after loading only log here; load-time errors reach
        // RewardVideoLoaderListener.onADError instead.
        log("onADError: " + code);
    }
}
