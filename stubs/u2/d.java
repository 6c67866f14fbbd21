// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's context, holding the app and the SDK config.
package u2;

import android.app.Application;

public final class d {
    public Application a;
    public Object b;

    public d(int flags) {
    }
}
