package app.webview;

/**
 * A reward ad's web page: its 5 s page timer (PageTimer) and the callback that hears skip and close.
 * When the timer runs out, the ad may be skipped.
 */
public class RewardVideoCallbacks {
    public interface RewardVideoCallback {
        void onAdSkip(boolean skippable);

        void onClose();
    }

    public final RewardVideoCallback callback;
    public boolean timerRunning;
    public int timeoutCount;

    public RewardVideoCallbacks(RewardVideoCallback callback) {
        this.callback = callback;
    }

    public void startTimer() {
        if (!timerRunning) {
            timerRunning = true;
            new PageTimer(this).start();
        }
    }

    public void onTimerFinished() {
        callback.onAdSkip(true);
    }
}
