/*
 * Sends each of an ad's tracking URLs as a GET on AdReporter's thread and reports each outcome
 * through ClickTrackReporter. The report carries a JSON of the ad's pid, request id, session and
 * extra fields. Before its request, each URL gets an ExposeState in exposures under its key, plus
 * an ExposeTracker tied to a listener and that state, which DefaultExposer receives the answer
 * through.
 */
package app.expose;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.AdReporter;
import app.bean.AdInfo;
import report.ClickTrackReporter;
import track.TrackType;

/**
 * The tracking pings of ads (a click's or an exposure's URLs): each is sent, held here by its key until
 * it is answered, and its outcome is reported (click_track_request or imp_request).
 */
public final class ExposeRegistry {
    public static final class Holder {
        public static final ExposeRegistry INSTANCE = new ExposeRegistry();
    }

    public final Map<String, ExposeState> exposures = new ConcurrentHashMap<>();

    public void track(AdInfo adInfo, String reqId, String pid, TrackType type, List<String> urls,
                      Map<String, String> extra) {
        if (urls == null) {
            return;
        }
        JSONObject ad = new JSONObject();
        try {
            ad.put("pid", pid).put("req_id", reqId);
            if (adInfo != null) {
                ad.put("session_id", adInfo.sessionId).put("interact_type", adInfo.interactType);
            }
            // Extra fields are put last, so an extra named pid, req_id, session_id or
            // interact_type overwrites the value set above.
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    ad.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (String url : urls) {
            // The key joins type's string form, reqId and url with colons. The same URL given
            // twice for one request and type therefore replaces the earlier state in exposures.
            String key = type + ":" + reqId + ":" + url;
            ExposeState state = new ExposeState(key, reqId, false);
            exposures.put(key, state);
            ExposeTracker tracker = new ExposeTracker(this, new ExposeListener() {
                @Override
                public void onExposed(String key) {
                    ClickTrackReporter.reportTrack(type, url, 0, "", ad);
                }

                @Override
                public void onError(int code, String message, String key) {
                    ClickTrackReporter.reportTrack(type, url, code, message, ad);
                }

                @Override
                public void send(String key) {
                }
            }, state);
            tracker.send(key);
            AdReporter.get(url, new DefaultExposer(key, tracker));
        }
    }
}
