package com.brirarix.ad.mediation.rewardvideo;

import android.os.Bundle;

import com.brirarix.ad.mediation.base.IMAdListener;

/** What the app hears from a shown reward video. */
public interface IMRewardVideoListener extends IMAdListener {
    void onVideoComplete();

    /** param: see MRewardVideo.getRewardParam. */
    void onReward(Bundle param);
}
