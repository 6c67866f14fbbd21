/*
 * Starts an ad load for a mediation slot and turns every early problem into a load failure on the
 * caller's listener. The adType set at construction picks the path. Type 0 builds a RewardVideoAd
 * driven by a RewardVideoLoaderListener. Any other value builds a UnifiedInterstitialAD loaded
 * full screen and driven by an InterstitialLoaderListener. Both paths check the param, its
 * activity and the SDK code id in the same order before touching an SDK. A call that gets past the
 * checks notifies no one here, because the created listener reports success or failure later.
 */
package io;

import android.app.Activity;
import android.text.TextUtils;

import log.LogUtil;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.IMLoaderListener;
import com.brirarix.ad.mediation.base.MLoadParam;
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoLoaderListener;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoadParam;
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoader;
import com.maplehaze.adsdk.video.RewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import uo.InterstitialLoaderListener;

public final class RewardVideoLoader extends MRewardVideoLoader {
    /**
     * Fixed for the loader's life: 0 selects the reward-video path, and every other value,
     * negatives included, selects the interstitial path.
     */
    public final int adType;


    public RewardVideoLoader(AdConfig adConfig, int adType) {
        super(adConfig);
        this.adType = adType;
    }


    /**
     * Both branches cast and delegate to the typed overload, so a non-null param or listener of
     * another type throws ClassCastException here rather than producing a reported load failure.
     */
    @Override
    public void loadAd(MLoadParam mLoadParam, IMLoaderListener iMLoaderListener) {
        switch (adType) {
            case 0: {
                loadAd((MRewardVideoLoadParam) mLoadParam, (IMRewardVideoLoaderListener) iMLoaderListener);
                return;
            }
            default: {
                loadAd((MRewardVideoLoadParam) mLoadParam, (IMRewardVideoLoaderListener) iMLoaderListener);
                return;
            }
        }
    }

    @Override
    public void loadAd(MRewardVideoLoadParam mRewardVideoLoadParam, IMRewardVideoLoaderListener iMRewardVideoLoaderListener) {
        switch (this.adType) {
            // Type 0 loads a MapleHaze reward video, any other type a full screen interstitial.
            case 0:
                // The base class is called before any check, even when the param is null.
                super.loadAd(mRewardVideoLoadParam, iMRewardVideoLoaderListener);
                // The checks stop at the first hit: null param, then null activity, then empty
                // code id. With a null listener, each of these failures is silent.
                if (mRewardVideoLoadParam == null) {
                    if (iMRewardVideoLoaderListener != null) {
                        iMRewardVideoLoaderListener.onAdLoadFail("Param\u662fnull", "Param\u662fnull");
                    }
                } else if (mRewardVideoLoadParam.getContext() == null) {
                    if (iMRewardVideoLoaderListener != null) {
                        iMRewardVideoLoaderListener.onAdLoadFail("context\u662fnull", "context\u662fnull");
                    }
                } else if (TextUtils.isEmpty(getSDKCodeId())) {
                    if (iMRewardVideoLoaderListener != null) {
                        iMRewardVideoLoaderListener.onAdLoadFail("sdkCodeId\u662fnull", "sdkCodeId\u662fnull");
                    }
                } else {
                    try {
                        log("\u8c03\u7528SDK\u52a0\u8f7d\u5e7f\u544a");
                        String sdkCodeId = getSDKCodeId();
                        Activity context = mRewardVideoLoadParam.getContext();
                        // The listener gets the caller's listener and then the new ad before
                        // loadAd runs, because its onADCached needs that ad to build the
                        // MapleHazeRewardVideo it reports.
                        RewardVideoLoaderListener rewardVideoLoaderListener = new RewardVideoLoaderListener(getmAdConfig(), mRewardVideoLoadParam);
                        rewardVideoLoaderListener.setLoaderListener(iMRewardVideoLoaderListener);
                        rewardVideoLoaderListener.rewardVideoAd = new RewardVideoAd(context, sdkCodeId, 1, rewardVideoLoaderListener);
                        rewardVideoLoaderListener.rewardVideoAd.loadAd();
                    } catch (Exception e) {
                        if (iMRewardVideoLoaderListener != null) {
                            iMRewardVideoLoaderListener.onAdLoadFail("SDK\u52a0\u8f7d\u5e7f\u544a\u5d29\u6e83\u5d29\u6e83", "SDK\u52a0\u8f7d\u5e7f\u544a\u5d29\u6e83\u5d29\u6e83");
                        }
                        log("SDK\u52a0\u8f7d\u5e7f\u544a\u5d29\u6e83\u5d29\u6e83");
                        LogUtil.error("", TAG, e);
                    }
                }
                return;
            default:
                // Same base call and the same three checks, in the same order, as the type 0 path.
                super.loadAd(mRewardVideoLoadParam, iMRewardVideoLoaderListener);
                if (mRewardVideoLoadParam == null) {
                    if (iMRewardVideoLoaderListener != null) {
                        iMRewardVideoLoaderListener.onAdLoadFail("Param\u662fnull", "Param\u662fnull");
                    }
                } else if (mRewardVideoLoadParam.getContext() == null) {
                    if (iMRewardVideoLoaderListener != null) {
                        iMRewardVideoLoaderListener.onAdLoadFail("context\u662fnull", "context\u662fnull");
                    }
                } else if (TextUtils.isEmpty(getSDKCodeId())) {
                    if (iMRewardVideoLoaderListener != null) {
                        iMRewardVideoLoaderListener.onAdLoadFail("sdkCodeId\u662fnull", "sdkCodeId\u662fnull");
                    }
                } else {
                    try {
                        log("\u8c03\u7528SDK\u52a0\u8f7d\u5e7f\u544a");
                        String sdkCodeId = getSDKCodeId();
                        Activity context = mRewardVideoLoadParam.getContext();
                        // Unlike the reward path, the listener receives the getCloneNoActivity()
                        // copy rather than the param itself. The activity from getContext() goes
                        // straight to the UnifiedInterstitialAD constructor.
                        MRewardVideoLoadParam cloneNoActivity = mRewardVideoLoadParam.getCloneNoActivity();
                        InterstitialLoaderListener interstitialLoaderListener = new InterstitialLoaderListener(getmAdConfig(), cloneNoActivity);
                        interstitialLoaderListener.setLoaderListener(iMRewardVideoLoaderListener);
                        interstitialLoaderListener.interstitialAd = new UnifiedInterstitialAD(context, sdkCodeId, interstitialLoaderListener);
                        // Results arrive through interstitialLoaderListener, which was given to
                        // the ad's constructor, not through this method.
                        interstitialLoaderListener.interstitialAd.loadFullScreenAD();
                    } catch (Exception e) {
                        if (iMRewardVideoLoaderListener != null) {
                            iMRewardVideoLoaderListener.onAdLoadFail("SDK\u52a0\u8f7d\u5e7f\u544a\u5d29\u6e83\u5d29\u6e83", "SDK\u52a0\u8f7d\u5e7f\u544a\u5d29\u6e83\u5d29\u6e83");
                        }
                        log("SDK\u52a0\u8f7d\u5e7f\u544a\u5d29\u6e83\u5d29\u6e83");
                        LogUtil.error("", TAG, e);
                    }
                }
        }
    }
}
