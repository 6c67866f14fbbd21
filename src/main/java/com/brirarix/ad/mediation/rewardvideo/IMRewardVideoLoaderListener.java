/*
 * Load listener for reward-video ads, receiving lists of MRewardVideo.
 */
package com.brirarix.ad.mediation.rewardvideo;

import com.brirarix.ad.mediation.base.IMLoaderListener;

public interface IMRewardVideoLoaderListener extends IMLoaderListener<MRewardVideo> {
}
