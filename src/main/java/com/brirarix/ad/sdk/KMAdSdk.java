package com.brirarix.ad.sdk;

/** The app's ad layer. */
public final class KMAdSdk {
    /** Hears how each ad platform's SDK started. */
    public interface OnInitListener {
        void success(String platform, String appId);

        void fail(String platform, String appId, String msg);
    }
}
