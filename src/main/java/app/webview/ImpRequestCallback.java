/*
 * Reports the outcome of an impression request as an imp_request interaction event with code
 * 7010000 and the slot's id. The error path adds the request params, code and message to the map.
 * The success path reports code 0 with only the base fields and a null template id.
 */
package app.webview;

import java.util.HashMap;

import app.adrequest.TanxAdSlot;
import app.expose.ExposeListener;
import monitor.UtEventReporter;

public final class ImpRequestCallback implements ExposeListener {
    public final String requestId;
    public final WebViewAdOwner owner;
    public final TanxAdSlot slot;

    public ImpRequestCallback(WebViewAdOwner webViewAdOwner, TanxAdSlot tanxAdSlot) {
        this.owner = webViewAdOwner;
        this.slot = tanxAdSlot;
        this.requestId = null;
    }

    @Override
    public final void onError(int code, String message, String params) {
        String slotId = this.slot.slotId;
        this.owner.adContext.getClass();
        HashMap map = UtEventReporter.buildBaseParams(null, null);
        map.put("template_id", null);
        map.put("params", params);
        // The code is stored as a string as well as passed numerically, so 404 becomes "404" in
        // the map.
        map.put("code", code + "");
        map.put("msg", message);
        UtEventReporter.reportInteractEvent("imp_request", 7010000, slotId, requestId, code, "imp_request", "-1", "", map, null);
    }

    @Override
    public final void onExposed(String response) {
        String slotId = this.slot.slotId;
        this.owner.adContext.getClass();
        HashMap map = UtEventReporter.buildBaseParams(null, null);
        map.put("template_id", null);
        UtEventReporter.reportInteractEvent("imp_request", 7010000, slotId, requestId, 0, "imp_request", "-1", "", map, null);
    }

    @Override
    public final void send(String data) {
    }
}
