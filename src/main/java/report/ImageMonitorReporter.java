/*
 * Reports one image load as the image_monitor event, with success or failure recorded in
 * loadPoint.
 */
package report;

import java.util.HashMap;

import monitor.UtEventReporter;

/**
 * 图片监控上报工具类。
 * 负责上报图片加载监控数据。
 */
public final class ImageMonitorReporter extends UtEventReporter {

    /**
     * 上报图片加载数据。
     *
     * @param reqId    请求 ID
     * @param isSuc   是否成功加载
     */
    public static void reportImageLoad(int reqId, boolean isSuc) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("imgType", "image");
        // Success writes "1", failure writes "-1".
        if (isSuc) {
            dataMap.put("loadPoint", "1");
        } else {
            dataMap.put("loadPoint", "-1");
        }
        // reqId goes in as its decimal string, e.g. 42 becomes "42"; the position and request id
        // arguments are null.
        reportEventWithValues("image_monitor", 1000003, null, null,
                "image_monitor", "2", reqId + "", dataMap, null);
    }
}
