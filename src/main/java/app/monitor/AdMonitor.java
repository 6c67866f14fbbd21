package app.monitor;

import android.os.SystemClock;
import android.view.View;

import app.tablescreen.TableScreenMonitorCallback;
import app.view.TanxAdView;

/**
 * Watches an ad view: it reports the view created, then exposed the first time the view is on screen,
 * with the time that took.
 */
public final class AdMonitor implements View.OnAttachStateChangeListener {
    public final TanxAdView view;
    public final TableScreenMonitorCallback callback;
    public final int adType;
    private final long createTime = SystemClock.elapsedRealtime();
    private boolean exposed;

    public AdMonitor(TanxAdView view, TableScreenMonitorCallback callback, int adType) {
        this.view = view;
        this.callback = callback;
        this.adType = adType;
        callback.onViewCreate();
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            view.post(this::checkExposure);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.post(this::checkExposure);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    private void checkExposure() {
        if (!exposed && view.isShown()) {
            exposed = true;
            callback.onExposure(SystemClock.elapsedRealtime() - createTime);
        }
    }
}
