/*
 * Turns a request result into a listener callback plus a monitoring event. A null response becomes
 * error 23 with a fixed message, sent both to the callback and to AdMonitor. A non-null response
 * goes to onSuccess and then to an "ad_request" event that carries scenes, the slot's requested
 * count and the latency.
 */
package app.adrequest;

import android.os.SystemClock;

import androidx.collection.AdErrorCodes;

import callback.BiddingCallback;

import model.AdResponse;

import monitor.AdMonitor;

import monitor.UtEventReporter;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdRequestReporter {

    public static long lastRequestTime;
    /**
     * The type of this shared tracker tags the error reports made here and in AdRequestCallback.
     */
    public static AdTracker adTracker = new AdTracker();
    public static long cacheTime;

    public static void reportRequest(
            AdResponse response, String scenes, long startTime,
            TanxAdSlot slot, String requestId, BiddingCallback callback
    ) {
        // With a null callback nothing is reported, not even to monitoring.
        if (null != callback) {
            if (null == response) {
                callback.error(AdErrorCodes.code(23),"服务端数据异常");
                AdMonitor.reportRequestError(requestId, slot.slotId, adTracker.type, SystemClock.elapsedRealtime() - startTime, AdErrorCodes.code(23), "服务端数据异常", scenes);
            } else {
                callback.onSuccess(response);
                // Measured after onSuccess returns, so it includes the listener's own time; for
                // example, a start of 1000 and a current reading of 1350 give "350".
                long requestTime = SystemClock.elapsedRealtime() - startTime;

                HashMap<String, String> map = UtEventReporter.buildBaseParams(null, null);

                ArrayList<String> list = new ArrayList<String>();
                map.put("scenes", scenes);
                // The list is empty, so template_id is always "[]" and result_ad_count is always
                // "0".
                map.put("template_id", list.toString());
                map.put("ad_count", String.valueOf(slot.adCount));
                map.put("result_ad_count", String.valueOf(0));
                map.put("request_time", String.valueOf(requestTime));
                UtEventReporter.reportEvent("ad_request", 2010000, slot.slotId, requestId, 0, "ad_request", map, "");
            }

        }
    }

}
