// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor: its context, config and listener holder.
package ii;

import android.content.Context;

public final class b_2 {
    public Context c;
    public ii.a_2 a;
    public ro.b_2 b;

    public static final class a_2 {
        public static final b_2 a = new b_2();
    }
}
