// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): what hears the remote config request; a failure leaves the config in use as it is.
package l4;

import android.util.Log;

public final class b_2 {
    public final c_2 manager;

    public b_2(c_2 manager) {
        this.manager = manager;
    }

    public void onFail(int code, String msg) {
        Log.w("OrangeManager", "remote config not fetched: " + code + " " + msg);
    }
}
