/*
 * Reward-video loader base: its loadAd takes reward-video parameters and a listener and passes
 * them to the base loadAd for logging.
 */
package com.brirarix.ad.mediation.rewardvideo;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.MAdLoader;

public abstract class MRewardVideoLoader extends MAdLoader {
    protected MRewardVideoLoader(AdConfig adConfig) {
        super(adConfig);
    }

    public void loadAd(MRewardVideoLoadParam param, IMRewardVideoLoaderListener listener) {
        super.loadAd(param, listener);
    }
}
