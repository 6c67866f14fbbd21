package monitor;

import report.AdRequestReporter;

/** Watches the ad requests: a failed one is reported as an "ad_request" event with its code. */
public final class AdMonitor {
    public static void reportRequestError(String reqId, String slotId, String type, long requestTime, int code,
                                          String msg, String scenes) {
        AdRequestReporter.reportAdRequest(scenes, slotId, reqId, requestTime, code, msg, type);
    }
}
