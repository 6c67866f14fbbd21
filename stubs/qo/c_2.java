// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's delayed check; here it only logs.
package qo;

import android.util.Log;

public final class c_2 implements Runnable {
    public final b_2 state;

    public c_2(b_2 state) {
        this.state = state;
    }

    @Override
    public void run() {
        Log.d("TanxMonitor", "check, state " + state.g);
    }
}
