/*
 * Reward-video form of the SDK-side load bridge, typed to MRewardVideo and its listener, built
 * from reward-video load parameters.
 */
package com.brirarix.ad.mediation.rewardvideo;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.MLoaderListener;

public class MRewardVideoLoaderListener extends MLoaderListener<MRewardVideo, IMRewardVideoLoaderListener> {
    public MRewardVideoLoaderListener(AdConfig adConfig, MRewardVideoLoadParam param) {
        super(adConfig, param);
    }
}
