/*
 * Reports method calls and their callbacks as invoke events, each built from the base params plus
 * a method name, with the callback variant also carrying the callback name, timing and the slot's
 * request id.
 */
package report;

import java.util.HashMap;

import app.adrequest.TanxAdSlot;
import monitor.UtEventReporter;

/**
 * 方法调用上报工具类。
 * 负责上报方法调用和回调数据。
 */
public final class MethodInvokeReporter extends UtEventReporter {

    /**
     * 上报方法回调数据。
     *
     * @param adSlot     广告插槽
     * @param methodType 方法名
     * @param callbackName 回调名
     * @param timeConsuming 耗时，-1 表示不上报
     */
    public static void reportMethodCallback(TanxAdSlot adSlot, String methodType, String callbackName, long timeConsuming) {
        // adSlot must not be null: both its pid and reqId are read without a check.
        String posId = adSlot.pid;
        HashMap<String, String> dataMap = UtEventReporter.buildBaseParams(null, null);
        dataMap.put("method", methodType);
        dataMap.put("callback", callbackName);
        // -1 means no timing, so the key is left out; any other value, e.g. 250, is written as
        // "250".
        if (timeConsuming != -1) {
            dataMap.put("timeConsuming", timeConsuming + "");
        }
        reportInvokeEvent("method_invoke_callback", 1040001, posId, adSlot.reqId,
                "method_invoke_callback", dataMap, "");
    }

    /**
     * 上报方法调用数据。
     *
     * @param posId      广告位 ID
     * @param methodType 方法名
     */
    public static void reportMethodInvoke(String posId, String methodType) {
        HashMap<String, String> dataMap = UtEventReporter.buildBaseParams(null, null);
        dataMap.put("method", methodType);
        reportInvokeEvent("method_invoke", 1040000, posId, null,
                "method_invoke", dataMap, "");
    }
}
