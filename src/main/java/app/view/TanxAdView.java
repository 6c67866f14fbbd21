package app.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.monitor.AdMonitor;

/** A view that shows a Tanx ad, watched by an AdMonitor. */
public class TanxAdView extends FrameLayout {
    protected AdMonitor adMonitor;

    public TanxAdView(Context context) {
        super(context);
    }

    public void setAdMonitor(AdMonitor adMonitor) {
        this.adMonitor = adMonitor;
    }
}
