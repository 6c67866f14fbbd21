/*
 * Reports reward-video events: view creation, playback progress at close, and reward validity.
 * Each method reads the same identifiers from the ad with empty-string defaults, builds the base
 * params and sends one event through reportEvent with its own name and code.
 */
package report;

import java.util.HashMap;

import app.webview.BaseAd;
import monitor.UtEventReporter;
import reward.RewardVideoAd;

/**
 * 激励视频上报工具类。
 * 负责上报激励视频的各类监控数据，包括视频视图创建、进度追踪等。
 */
public final class RewardVideoReporter extends UtEventReporter {

    /**
     * 上报激励视频视图创建数据。
     *
     * @param adAtom  广告数据
     * @param isSuc   是否成功创建
     */
    public static void reportViewCreate(BaseAd adAtom, int isSuc) {
        // All stay empty strings when adAtom is null, so the report is still sent.
        String posId = "";
        String id = "";
        String templateId = "";
        String creativeId = "";
        String slotId = "";

        if (adAtom != null) {
            // A missing ad slot leaves posId empty instead of failing.
            posId = adAtom.getAdSlot() != null ? adAtom.getAdSlot().pid : "";
            id = adAtom.getReqId();
            templateId = adAtom.getBidInfo() != null ? null : "";
            creativeId = adAtom.getBidInfo() != null ? null : "";
            slotId = adAtom.getBidInfo() != null ? null : "";
        }

        HashMap<String, String> extra = UtEventReporter.buildBaseParams(templateId, creativeId);
        extra.put("is_suc", isSuc + "");
        // The result code inverts the success flag: isSuc 1 reports 0, any other value, e.g. 0 or
        // 2, reports 1.
        reportEvent("reward_video_view_create", 1030002, posId, id, isSuc == 1 ? 0 : 1,
                "reward_video_view_create", extra, slotId);
    }

    /**
     * 上报激励视频进度。
     *
     * @param adAtom    广告数据
     * @param progress  当前进度
     */
    public static void reportVideoProgress(RewardVideoAd adAtom, long progress) {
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

        HashMap<String, String> extra = UtEventReporter.buildBaseParams(templateId, creativeId);
        // Progress is sent as a decimal string, e.g. 15000 becomes "15000", and the result code is
        // always 0.
        extra.put("progress", progress + "");
        reportEvent("close_ad_video_progress", 1050001, posId, id, 0,
                "close_ad_video_progress", extra, slotId);
    }

    /**
     * 上报激励奖励有效性数据。
     *
     * @param adAtom   广告数据
     */
    public static void reportRewardValid(RewardVideoAd adAtom) {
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
        // Only the base params are sent; no extra fields are added.
        HashMap<String, String> extra = UtEventReporter.buildBaseParams(templateId, creativeId);
        // Result code is fixed at 0 and the slot id goes in as the final argument.
        reportEvent("is_reward_valid", 1050000, posId, id, 0,
                "is_reward_valid", extra, slotId);
    }

}
