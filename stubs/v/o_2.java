// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's first task; here it only logs.
package v;

import android.util.Log;

public final class o_2 implements Runnable {
    public final Object target;
    public final int kind;

    public o_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("TanxMonitor", "start, kind " + kind);
    }
}
