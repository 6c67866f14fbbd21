package report;

import java.util.HashMap;

import app.webview.BaseAd;
import event.ReportEvent;
import monitor.DensityUtils;

/**
 * 广告事件上报工具类。
 * 负责上报广告事件数据。
 */
public final class AdEventReporter extends DensityUtils {

    /**
     * 上报广告事件数据。
     *
     * @param adAtom      广告数据
     * @param errorInfo    事件信息
     * @param extraData    额外数据
     * @param methodType  结果码
     */
    public static void reportAdEvent(BaseAd adAtom, ReportEvent errorInfo,
                                     HashMap<String, String> extraData, int methodType) {
        String posId = "";
        String id = "";
        String sessionKey = "";
        String appCode = "";
        String appName = "";
        String slotId = "";

        // With a null ad, all fields stay empty strings.
        if (adAtom != null) {
            posId = adAtom.getAdSlot() != null ? adAtom.getAdSlot().pid : "";
            id = adAtom.getReqId();
            appCode = adAtom.getBidInfo() != null ? null : "";
            appName = adAtom.getBidInfo() != null ? null : "";
            slotId = adAtom.getBidInfo() != null ? null : "";
            // The session key always equals slotId.
            sessionKey = slotId;
        }

        HashMap<String, String> extra = DensityUtils.buildBaseParams(appCode, appName);
        // extraData must not be null. Its entries replace base params that have the same key.
        extra.putAll(extraData);
        // errorInfo must not be null. Its name and code set the event.
        String eventName = errorInfo.name;
        reportEvent(eventName, errorInfo.code, posId, id, methodType, eventName, extra,
                sessionKey);
    }
}
