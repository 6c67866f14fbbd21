/*
 * Bridges one GDT unified interstitial load to the mediation loader's contract. When the SDK
 * receives an ad, the listener wraps the already-set interstitialAd in a RewardVideoAd2 and
 * reports it as a one-element success list. A no-ad callback is reported as a failure. After that,
 * exposure, click and close callbacks are forwarded to the wrapper. Before onADReceive those
 * callbacks are dropped, because rewardVideo is still null.
 */
package uo;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideo;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoadParam;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoaderListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

import rewardvideo.RewardVideoAd2;

/**
 * The GDT listener of one full-screen load: the received ad becomes one RewardVideoAd2, which then hears
 * the ad's exposure, clicks and close.
 */
public final class InterstitialLoaderListener extends MRewardVideoLoaderListener implements UnifiedInterstitialADListener {
    /** RewardVideoLoader sets it before loading starts. */
    public UnifiedInterstitialAD interstitialAd;
    public RewardVideoAd2 rewardVideo;

    public InterstitialLoaderListener(AdConfig adConfig, MRewardVideoLoadParam param) {
        super(adConfig, param);
    }

    @Override
    public void onADReceive() {
        log("onADReceive");
        // The load time is taken here, at receipt. interstitialAd must be set before this point,
        // or null is passed in.
        rewardVideo = new RewardVideoAd2(getAdConfig(), System.currentTimeMillis(), getRequestId(), interstitialAd);
        ArrayList<MRewardVideo> list = new ArrayList<>();
        list.add(rewardVideo);
        onAdLoadSuccess(list);
    }

    @Override
    public void onNoAD(AdError error) {
        // The numeric SDK code becomes the failure code as text, so 5004 is reported as "5004"
        // with the SDK's message.
        onAdLoadFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
    }

    @Override
    public void onADExposure() {
        if (rewardVideo != null) rewardVideo.onADExposure();
    }

    @Override
    public void onADClicked() {
        if (rewardVideo != null) rewardVideo.onADClicked();
    }

    @Override
    public void onADClosed() {
        if (rewardVideo != null) rewardVideo.onADClosed();
    }
}
