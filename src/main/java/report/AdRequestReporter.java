package report;

import java.util.HashMap;

import app.webview.BaseAd;
import app.adrequest.TanxAdSlot;
import event.ReportEvent;
import monitor.UtEventReporter;
import app.bean.AdInfo;

/**
 * 广告请求上报工具类。
 * 负责上报广告请求结果和广告入口方法调用数据。
 */
public final class AdRequestReporter extends UtEventReporter {

    /**
     * 上报广告请求结果。
     *
     * @param scenes      场景
     * @param posId       广告位 ID
     * @param requestId   请求 ID
     * @param requestTime 请求时间
     * @param code        结果码
     * @param msg         结果信息
     * @param params      请求参数
     */
    public static void reportAdRequest(String scenes, String posId, String requestId,
                                       long requestTime, int code, String msg, String params) {
        // Base params are built with null app code and name. The request fields are added after
        // them and replace any base entry with the same key.
        HashMap<String, String> extra = UtEventReporter.buildBaseParams(null, null);
        extra.put("scenes", scenes);
        extra.put("request_time", String.valueOf(requestTime));
        extra.put("params", params);
        extra.put("msg", msg);
        // The event name fills both name slots. The last argument is always empty here.
        reportEvent("ad_request", 2010000, posId, requestId, code, "ad_request", extra, "");
    }

    /**
     * 上报广告入口方法调用数据。
     *
     * @param adSlot     广告插槽
     * @param sessionKey 会话标识
     * @param adParams   广告参数
     * @param methodType 方法名
     */
    public static void reportIntoMethod(TanxAdSlot adSlot, String sessionKey, AdInfo adParams, String methodType) {
        // Passes a fresh empty map, so no extra fields are added.
        reportIntoMethodWithParams(adSlot, sessionKey, adParams, methodType, new HashMap<String, String>());
    }

    /**
     * 上报广告入口方法调用数据（带额外参数）。
     *
     * @param adSlot      广告插槽
     * @param sessionKey  会话标识
     * @param adParams    广告参数
     * @param methodType  方法名
     * @param extraParams 额外参数
     */
    public static void reportIntoMethodWithParams(TanxAdSlot adSlot, String sessionKey,
                                                  AdInfo adParams, String methodType,
                                                  HashMap<String, String> extraParams) {
        // A null slot gives an empty position ID instead of failing.
        String posId = adSlot != null ? adSlot.pid : "";
        HashMap<String, String> extra = UtEventReporter.buildBaseParams(null, null);
        // extraParams must not be null (HashMap.putAll throws). method_name is written after it,
        // so a method_name key in extraParams is overwritten.
        extra.putAll(extraParams);
        extra.put("method_name", methodType);

        reportInvokeEvent("into_method", 1000100, posId, sessionKey, "into_method",
                extra, null);
    }

    /**
     * 上报广告结果数据。
     *
     * @param adAtom     广告数据
     * @param eventInfo  事件信息
     * @param extraData  额外数据
     * @param resultCode 结果码
     */
    public static void reportAdResult(BaseAd adAtom, ReportEvent eventInfo,
                                      HashMap<String, String> extraData, int resultCode) {
        String posId = "";
        String id = "";
        String sessionKey = "";
        String templateId = "";
        String creativeId = "";
        String slotId = "";

        // With a null ad, every ID field stays an empty string.
        if (adAtom != null) {
            posId = adAtom.getAdSlot() != null ? adAtom.getAdSlot().pid : "";
            id = adAtom.getReqId();
            templateId = adAtom.getBidInfo() != null ? null : "";
            creativeId = adAtom.getBidInfo() != null ? null : "";
            slotId = adAtom.getBidInfo() != null ? null : "";
            // The session key always equals slotId.
            sessionKey = slotId;
        }

        HashMap<String, String> extra = UtEventReporter.buildBaseParams(templateId, creativeId);
        // extraData must not be null. Its entries replace base params that have the same key.
        extra.putAll(extraData);
        // eventInfo must not be null. Its name is used both as the event name and as the second
        // name argument.
        String eventName = eventInfo.name;
        reportInteractEvent(eventName, eventInfo.code, posId, id, resultCode, eventName, "", "", extra,
                sessionKey);
    }
}
