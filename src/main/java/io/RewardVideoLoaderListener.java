/*
 * Receives the reward-video SDK's callbacks for one load and bridges them to the mediation layer.
 * When the ad is cached, it wraps rewardVideoAd in a MapleHazeRewardVideo, keeps that wrapper, and
 * reports it as a one-item success list. Later show, click, complete, reward and close callbacks
 * are passed to the wrapper, and they are dropped while it is null. An SDK error is reported as a
 * load failure carrying the numeric code as text.
 */
package io;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideo;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoadParam;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoaderListener;
import com.maplehaze.adsdk.video.RewardVideoAd;

import java.util.ArrayList;

public final class RewardVideoLoaderListener extends MRewardVideoLoaderListener implements RewardVideoAd.RewardVideoListener {

    /**
     * Set by RewardVideoLoader after construction and before loadAd. It is null if the SDK caches
     * synchronously inside its constructor.
     */
    public RewardVideoAd rewardVideoAd;
    /**
     * Null until onADCached. Each callback copies it into a local once, then checks for null and
     * calls through that local.
     */
    public MapleHazeRewardVideo rewardVideoWrapper;

    public RewardVideoLoaderListener(AdConfig adConfig, MRewardVideoLoadParam mRewardVideoLoadParam) {
        super(adConfig, mRewardVideoLoadParam);
    }

    @Override
    public void onADCached() {
        log("onADCached");
        // The cache moment becomes the wrapper's load time.
        long currentTimeMillis = System.currentTimeMillis();
        MapleHazeRewardVideo rewardVideo = new MapleHazeRewardVideo(getAdConfig(), currentTimeMillis, getRequestId(), rewardVideoAd);
        rewardVideoWrapper = rewardVideo;
        ArrayList<MRewardVideo> list = new ArrayList<>();
        list.add(rewardVideo);
        onAdLoadSuccess(list);
    }

    @Override
    public void onADShow() {
        log("onADShow");
        MapleHazeRewardVideo mapleHazeRewardVideo = rewardVideoWrapper;
        if (mapleHazeRewardVideo != null) {
            mapleHazeRewardVideo.onADShow();
        }
    }

    @Override
    public void onADClick() {
        log("onADClick");
        MapleHazeRewardVideo mapleHazeRewardVideo = rewardVideoWrapper;
        if (mapleHazeRewardVideo != null) {
            mapleHazeRewardVideo.onADClick();
        }
    }

    @Override
    public void onVideoPlayStart() {
        log("onVideoPlayStart");
        MapleHazeRewardVideo mapleHazeRewardVideo = rewardVideoWrapper;
        if (mapleHazeRewardVideo != null) {
            // Only logs through the wrapper, matching the wrapper's own onVideoPlayStart, which
            // also only logs.
            mapleHazeRewardVideo.log("onVideoPlayStart");
        }
    }

    @Override
    public void onVideoComplete() {
        log("onVideoComplete");
        MapleHazeRewardVideo mapleHazeRewardVideo = rewardVideoWrapper;
        if (mapleHazeRewardVideo != null) {
            mapleHazeRewardVideo.onVideoComplete();
        }
    }

    @Override
    public void onReward() {
        log("onReward");
        MapleHazeRewardVideo mapleHazeRewardVideo = rewardVideoWrapper;
        if (mapleHazeRewardVideo != null) {
            mapleHazeRewardVideo.onReward();
        }
    }

    @Override
    public void onADClose() {
        log("onADClose");
        MapleHazeRewardVideo mapleHazeRewardVideo = rewardVideoWrapper;
        if (mapleHazeRewardVideo != null) {
            mapleHazeRewardVideo.onADClose();
        }
    }

    @Override
    public void onADError(int code) {
        log("onADError:" + code);
        // Code and message are both the decimal text of the code; for example, -1 becomes "-1".
        String codeText = String.valueOf(code);
        onAdLoadFail(codeText, codeText);
    }
}
