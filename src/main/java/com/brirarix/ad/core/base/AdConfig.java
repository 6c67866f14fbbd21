package com.brirarix.ad.core.base;

/** One ad placement as configured: the ad platform, the app's id there and the code (slot) id. */
public final class AdConfig {
    private final String platform;
    private final String appId;
    private final String codeId;

    public AdConfig(String platform, String appId, String codeId) {
        this.platform = platform;
        this.appId = appId;
        this.codeId = codeId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getCodeId() {
        return codeId;
    }
}
