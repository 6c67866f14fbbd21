package monitor;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ad.AdReporter;
import json.JsonUtil;

/**
 * The ad side's UT event sink: an event has a name and id, the ad position (pid) and request id, a
 * result code, up to three free arguments, extra fields and a session. Every report/* class extends
 * it; the events go to the app's server through AdReporter. Also the ad side's debug log.
 */
public class UtEventReporter {
    private static final String TAG = "UtEventReporter";

    /** Event id of an error report (reportError). */
    public static final int ERROR_EVENT_ID = 1000001;

    /** When false, log() prints nothing. */
    public static boolean debug;

    /** The fields every event starts with; callers add theirs after. */
    public static HashMap<String, String> buildBaseParams(String templateId, String creativeId) {
        HashMap<String, String> params = new HashMap<>();
        if (templateId != null) {
            params.put("template_id", templateId);
        }
        if (creativeId != null) {
            params.put("creative_id", creativeId);
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static void reportEvent(String name, int id, String pid, String reqId, int code, String arg1,
                                   HashMap extra, String session) {
        send(name, id, pid, reqId, String.valueOf(code), arg1, null, null, extra, session);
    }

    public static void reportEventWithValues(String name, int id, String pid, String reqId, String arg1,
                                             String arg2, String arg3, HashMap extra, String session) {
        send(name, id, pid, reqId, null, arg1, arg2, arg3, extra, session);
    }

    public static void reportInvokeEvent(String name, int id, String pid, String reqId, String arg1,
                                         HashMap extra, String session) {
        send(name, id, pid, reqId, null, arg1, null, null, extra, session);
    }

    public static void reportInteractEvent(String name, int id, String pid, String reqId, int code, String arg1,
                                           String arg2, String arg3, HashMap extra, String session) {
        send(name, id, pid, reqId, String.valueOf(code), arg1, arg2, arg3, extra, session);
    }

    /** An error seen in the ad code: where (tag), what (msg, often a stack trace) and anything more. */
    public static void reportError(int code, String tag, String msg, String extra) {
        send("error", ERROR_EVENT_ID, null, null, String.valueOf(code), tag, msg, extra, null, null);
    }

    public static void log(Object msg) {
        if (!debug) {
            return;
        }
        if (msg instanceof Throwable) {
            Log.d(TAG, "", (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    private static void send(String name, int id, String pid, String reqId, String code, String arg1,
                             String arg2, String arg3, Map<?, ?> extra, String session) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("event", name);
        fields.put("event_id", String.valueOf(id));
        fields.put("pid", pid);
        fields.put("req_id", reqId);
        fields.put("code", code);
        fields.put("arg1", arg1);
        fields.put("arg2", arg2);
        fields.put("arg3", arg3);
        fields.put("session", session);
        if (extra != null) {
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<?, ?> entry : extra.entrySet()) {
                if (entry.getValue() != null) {
                    values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            fields.put("extra", JsonUtil.toJson(values));
        }
        AdReporter.post("km_track/ad/event", fields);
    }
}
