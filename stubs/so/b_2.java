// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's scheduler: runs a task on the main thread after a delay.
package so;

import android.os.Handler;
import android.os.Looper;

public final class b_2 {
    public static void a(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
