/*
 * Reports table-screen ad view creation and exposure. Both methods read the ad's identifiers with
 * empty-string defaults, extend the base params and send one event through reportEvent.
 */
package report;

import java.util.HashMap;

import monitor.UtEventReporter;
import app.tablescreen.TableScreenAd;

/**
 * 插屏广告上报工具类。
 * 负责上报插屏广告的视图创建和曝光数据。
 */
public final class TableScreenReporter extends UtEventReporter {

    /**
     * 上报插屏广告视图创建数据。
     *
     * @param adAtom  广告数据
     * @param isSuc   是否成功创建
     */
    public static void reportViewCreate(TableScreenAd adAtom, int isSuc) {
        // These remain empty strings when adAtom is null; the event is sent anyway.
        String posId = "";
        String id = "";
        String templateId = "";
        String creativeId = "";
        String slotId = "";

        if (adAtom != null) {
            posId = adAtom.getAdSlot() != null ? adAtom.getAdSlot().pid : "";
            id = adAtom.getReqId();
            templateId = adAtom.getBidInfo() != null ? null : "";
            creativeId = adAtom.getBidInfo() != null ? null : "";
            slotId = adAtom.getBidInfo() != null ? null : "";
        }

        // Base params come from the template and creative ids, then is_suc records the raw flag,
        // e.g. 1 becomes "1".
        HashMap<String, String> extra = UtEventReporter.buildBaseParams(templateId, creativeId);
        extra.put("is_suc", isSuc + "");
        // isSuc 1 maps to result code 0; any other value, e.g. 0, maps to 1.
        reportEvent("table_screen_view_create", 1030003, posId, id, isSuc == 1 ? 0 : 1,
                "table_screen_view_create", extra, slotId);
    }

    /**
     * 上报插屏广告曝光数据。
     *
     * @param adAtom       广告数据
     * @param exposureTime 曝光时间
     */
    public static void reportExposure(TableScreenAd adAtom, long exposureTime) {
        String posId = "";
        String id = "";
        String templateId = "";
        String creativeId = "";
        String sessionKey = "";

        if (adAtom != null) {
            // A missing ad slot leaves posId empty.
            posId = adAtom.getAdSlot() != null ? adAtom.getAdSlot().pid : "";
            id = adAtom.getReqId();
            templateId = adAtom.getBidInfo() != null ? null : "";
            creativeId = adAtom.getBidInfo() != null ? null : "";
            sessionKey = adAtom.getBidInfo() != null ? null : "";
        }

        // 曝光时间以 Long 值原样写入，故此处使用原始类型
        HashMap extra = UtEventReporter.buildBaseParams(templateId, creativeId);
        extra.put("exposure_time", exposureTime);
        // Exposure always reports result code 0; sessionKey goes in as the final argument.
        reportEvent("table_screen_exposure_monitor", 1000005, posId, id, 0,
                "table_screen_exposure_monitor", extra, sessionKey);
    }
}
