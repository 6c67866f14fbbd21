package com.brirarix.ad.mediation.rewardvideo;

import android.app.Activity;

import com.brirarix.ad.mediation.base.MLoadParam;

public class MRewardVideoLoadParam extends MLoadParam {
    public MRewardVideoLoadParam(Activity context) {
        super(context);
    }

    /** The same request without the activity, for what outlives it. */
    public MRewardVideoLoadParam getCloneNoActivity() {
        return sameRequest(new MRewardVideoLoadParam(null));
    }
}
