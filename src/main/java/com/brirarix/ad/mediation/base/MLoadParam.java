package com.brirarix.ad.mediation.base;

import android.app.Activity;

import java.util.UUID;

/** One load request: the activity it is for and its id. */
public class MLoadParam {
    protected Activity context;
    protected String requestId = UUID.randomUUID().toString();

    public MLoadParam(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public String getRequestId() {
        return requestId;
    }

    /** clone, made for the same request. */
    protected <P extends MLoadParam> P sameRequest(P clone) {
        clone.requestId = requestId;
        return clone;
    }
}
