/*
 * Reports a click or exposure tracking request: ids come from the ad JSON, its fields plus params,
 * code and msg form the extra map, and the track type picks the event name and code.
 */
package report;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import monitor.UtEventReporter;
import track.TrackType;
import util.JsonUtils;

/**
 * 点击追踪上报工具类。
 * 负责上报点击和曝光监测数据。
 */
public final class ClickTrackReporter extends UtEventReporter {

    /**
     * 上报点击追踪结果。
     *
     * @param trackType   追踪类型
     * @param requestData 请求数据
     * @param code        结果码
     * @param msg         结果信息
     * @param adAtom      广告数据
     */
    public static void reportTrack(TrackType trackType,
                                   String requestData,
                                   int code,
                                   String msg,
                                   JSONObject adAtom) {

        // These stay null when adAtom is null; optString yields an empty string, not null, for a
        // missing key.
        String posId = null;
        String id = null;
        String sessionKey = null;
        String interactType = null;

        if (adAtom != null) {
            posId = adAtom.optString("pid");
            id = adAtom.optString("req_id");
            sessionKey = adAtom.optString("session_id");
            interactType = adAtom.optString("interact_type");
        }
        // 先从 JSON 中取出数据, 再添加请求相关数据
        Map<String, String> extra = JsonUtils.toMap(adAtom);
        if (extra == null) {
            extra = new HashMap<>();
        }
        // Put after copying the JSON, so these overwrite any params, code or msg keys the ad data
        // carries.
        extra.put("params", requestData);
        extra.put("code", String.valueOf(code));
        extra.put("msg", msg);
        // 区分曝光还是点击
        if (trackType == TrackType.CLICK) {
            // For example CLICK reports click_track_request with 7020000; any type other than
            // CLICK or EXPOSE reports nothing.
            reportInteractEvent("click_track_request", 7020000, posId, id, code,
                    "click_track_request", interactType, "", new HashMap<>(extra), sessionKey);
        } else if (trackType == TrackType.EXPOSE) {
            reportInteractEvent("imp_request", 7010000, posId, id, code,
                    "imp_request", interactType, "", new HashMap<>(extra), sessionKey);
        }
    }
}
