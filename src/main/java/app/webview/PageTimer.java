/*
 * Counts down five seconds in one-second ticks on behalf of a RewardVideoCallbacks owner, which it
 * updates and notifies when time runs out.
 */
package app.webview;

import android.os.CountDownTimer;
import log.LogUtil;

public final class PageTimer extends CountDownTimer {
    public final RewardVideoCallbacks owner;

    public PageTimer(RewardVideoCallbacks rewardVideoCallbacks) {
        super(5000L, 1000L);
        this.owner = rewardVideoCallbacks;
    }

    @Override
    public final void onFinish() {
        LogUtil.log("BaseWebViewUtil", "startTimer - onFinish");
        // The flag and count change before onTimerFinished, so the hook sees a stopped timer and
        // the new count.
        owner.timerRunning = false;
        owner.timeoutCount++;
        owner.onTimerFinished();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Seconds are rounded, so 3600 ms left logs 4.
        LogUtil.log("BaseWebViewUtil", "startTimer" + Math.round(((float) millisUntilFinished) / 1000.0f));
    }
}
