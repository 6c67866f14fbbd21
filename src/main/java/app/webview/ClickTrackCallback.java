/*
 * Reports the outcome of a click-tracking request as an interaction event. Both result callbacks
 * build a base parameter map and report it under the name click_track_request with code 7020000
 * and the slot's id. The error path passes the error code, while success passes 0.
 */
package app.webview;

import java.util.HashMap;

import app.adrequest.TanxAdSlot;
import app.expose.ExposeListener;
import monitor.UtEventReporter;

public final class ClickTrackCallback implements ExposeListener {
    public final WebViewAdOwner owner;
    public final String requestId;
    public final TanxAdSlot slot;

    public ClickTrackCallback(WebViewAdOwner webViewAdOwner, TanxAdSlot tanxAdSlot) {
        this.owner = webViewAdOwner;
        this.slot = tanxAdSlot;
        // requestId is null for every instance, so each report carries a null request id.
        this.requestId = null;
    }

    @Override
    public final void onError(int code, String message, String params) {
        String slotId = this.slot.slotId;
        // The call is made only for its side effect: a null owner context throws
        // NullPointerException before anything is reported.
        this.owner.adContext.getClass();
        HashMap map = UtEventReporter.buildBaseParams(null, null);
        map.put("template_id", null);
        map.put("params", params);
        map.put("msg", message);
        // Here the numeric code travels only as an event argument, not in the map; params and msg
        // are stored even when null.
        UtEventReporter.reportInteractEvent("click_track_request", 7020000, slotId, requestId, code, "click_track_request", "-1", "", map, null);
    }

    @Override
    public final void onExposed(String response) {
        String slotId = this.slot.slotId;
        this.owner.adContext.getClass();
        HashMap map = UtEventReporter.buildBaseParams(null, null);
        map.put("template_id", null);
        UtEventReporter.reportInteractEvent("click_track_request", 7020000, slotId, requestId, 0, "click_track_request", "-1", "", map, null);
    }

    @Override
    public final void send(String data) {
    }
}
