package com.brirarix.ad.mediation.splash;

import android.app.Activity;

import com.brirarix.ad.mediation.base.MLoadParam;

public class MSplashLoadParam extends MLoadParam {
    public MSplashLoadParam(Activity context) {
        super(context);
    }

    /** The same request without the activity, for what outlives it. */
    public MSplashLoadParam getCloneNoActivity() {
        return sameRequest(new MSplashLoadParam(null));
    }
}
