// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK manager: the app, whether it has started, and the start parameters.
package u2;

import android.app.Application;

public final class b_2 {
    public Application a;
    public boolean b;
    public j5.c_2 c;

    public static final class a_2 {
        public static final b_2 a = new b_2();
    }
}
