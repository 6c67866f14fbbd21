package com.brirarix.ad.sdk;

/** The app's ad layer. */
public final class KMAdSdk {
    /** A text-link video ad was shown under a page of the book. */
    public static void reportVideoTxtShow(String type, String bookId) {
        app.ad.AdReporter.report(type, "show", bookId);
    }

    /** Hears how each ad platform's SDK started. */
    public interface OnInitListener {
        void success(String platform, String appId);

        void fail(String platform, String appId, String msg);
    }
}
