/*
 * Base for a placement's loaders: it keeps the placement's config, builds a log tag from the
 * runtime subclass name, and logs each load request's platform and code id.
 */
package com.brirarix.ad.mediation.base;

import com.brirarix.ad.core.base.AdConfig;

import log.LogUtil;

/** Loads the ads of one placement from its platform's SDK. */
public abstract class MAdLoader {
    public final String TAG;
    private final AdConfig mAdConfig;

    protected MAdLoader(AdConfig adConfig) {
        mAdConfig = adConfig;
        // getClass() gives the concrete subclass, so each subclass logs under its own "KMLogAd_"
        // tag.
        TAG = "KMLogAd_" + getClass().getSimpleName();
    }

    public AdConfig getmAdConfig() {
        return mAdConfig;
    }

    public String getSDKCodeId() {
        return mAdConfig.getCodeId();
    }

    public void log(String msg) {
        LogUtil.log(TAG, msg);
    }

    public void loadAd(MLoadParam param, IMLoaderListener listener) {
        log("loadAd: platform " + mAdConfig.getPlatform() + ", code id " + mAdConfig.getCodeId());
    }
}
