// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's task state: context, monitor and a state code.
package qo;

import android.content.Context;

public final class b_2 {
    public Context a;
    public ii.b_2 b;
    public int g;

    public static final class c_2 {
        public static final b_2 a = new b_2();
    }
}
