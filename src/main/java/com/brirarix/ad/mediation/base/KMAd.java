package com.brirarix.ad.mediation.base;

import com.brirarix.ad.core.base.AdConfig;

import app.ad.AdReporter;
import log.LogUtil;

/**
 * A loaded ad of any platform: its placement, when it loaded and the request it answered. Its shows,
 * clicks and video events are reported (the "KMLogAd_上报" lines of the remote ad log).
 */
public abstract class KMAd {
    public static final String REPORT_TAG = "KMLogAd_上报";

    protected final AdConfig adConfig;
    protected final long loadTime;
    protected final String requestId;
    protected IMAdListener adListener;

    protected KMAd(AdConfig adConfig, long loadTime, String requestId) {
        this.adConfig = adConfig;
        this.loadTime = loadTime;
        this.requestId = requestId;
    }

    public IMAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(IMAdListener adListener) {
        this.adListener = adListener;
    }

    public void log(String msg) {
        LogUtil.log("KMLogAd_" + getClass().getSimpleName(), "[" + requestId + "]" + msg);
    }

    public void onReportShow() {
        report("show");
    }

    public void onReportClick() {
        report("click");
    }

    /** event: "finished", "cbok" (rewarded), "closed" ... */
    public void onReportVideo(String event) {
        report("video_" + event);
    }

    private void report(String action) {
        AdReporter.report(REPORT_TAG, action, adConfig.getPlatform() + "," + adConfig.getCodeId() + "," + requestId);
    }
}
