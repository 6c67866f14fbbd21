// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's user tracking of activities: counts those started and not yet stopped.
package q4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class e {
    public static e c;

    public int started;

    public Application.ActivityLifecycleCallbacks a_2() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
