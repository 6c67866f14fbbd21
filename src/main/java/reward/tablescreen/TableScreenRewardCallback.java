/*
 * Logs the reward video's skip and close notifications under one fixed tag and does nothing else.
 */
package reward.tablescreen;

import app.webview.RewardVideoCallbacks;
import log.LogUtil;

public final class TableScreenRewardCallback implements RewardVideoCallbacks.RewardVideoCallback {
    @Override
    public void onAdSkip(boolean skippable) {
        LogUtil.log("TableScreenWebViewUtil", "RewardVideo.notifyAdSkip:" + skippable);
    }

    @Override
    public void onClose() {
        LogUtil.log("TableScreenWebViewUtil", "RewardVideo.notifyClose");
    }
}
