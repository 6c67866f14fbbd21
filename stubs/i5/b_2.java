// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the web cache's loader; its start-up step only logs here.
package i5;

import android.util.Log;

public final class b_2 {
    public static final class b_3 {
        public static final b_3 a = new b_3();

        public void b() {
            Log.d("TanxWebCache", "init");
        }
    }
}
