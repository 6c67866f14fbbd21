/*
 * Passes one load's SDK-side result on to the caller. It holds the placement config and the load
 * parameters, and logs each outcome with the request id as a prefix. It then forwards success or
 * failure to the listener given by setLoaderListener. Set that listener before results arrive,
 * because outcomes reported earlier are only logged.
 */
package com.brirarix.ad.mediation.base;

import com.brirarix.ad.core.base.AdConfig;

import java.util.List;

import log.LogUtil;

/** The SDK side of one load: it turns the SDK's answer into the caller's listener calls. */
public abstract class MLoaderListener<T extends KMAd, L extends IMLoaderListener<T>> {
    private final AdConfig adConfig;
    private final MLoadParam param;
    /**
     * Null until setLoaderListener runs, so each outcome checks it before forwarding.
     */
    private L loaderListener;

    protected MLoaderListener(AdConfig adConfig, MLoadParam param) {
        this.adConfig = adConfig;
        this.param = param;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getRequestId() {
        return param.getRequestId();
    }

    public void setLoaderListener(L loaderListener) {
        this.loaderListener = loaderListener;
    }

    public void log(String msg) {
        LogUtil.log("KMLogAd_" + getClass().getSimpleName(), "[" + getRequestId() + "]" + msg);
    }

    public void onAdLoadSuccess(List<T> ads) {
        // ads must not be null, because size() is read before the listener check.
        log("onAdLoadSuccess: " + ads.size());
        if (loaderListener != null) {
            loaderListener.onAdLoadSuccess(ads);
        }
    }

    public void onAdLoadFail(String code, String msg) {
        log("onAdLoadFail: " + code + ", " + msg);
        if (loaderListener != null) {
            loaderListener.onAdLoadFail(code, msg);
        }
    }
}
