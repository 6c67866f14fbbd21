// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's user-tracking start-up steps; here they only log.
package q4;

import android.util.Log;

public final class k_2 {
    public static void a() {
        Log.d("TanxUT", "init");
    }

    public static void b() {
        Log.d("TanxUT", "start");
    }
}
