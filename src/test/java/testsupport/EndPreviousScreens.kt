package testsupport

import android.app.Activity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric leaves a test's screens open when it ends, and they would go on collecting the app's shared flows (a
 * login screen logging in with a later test's WeChat reply). Before each test this notes the screens that the one
 * before left open (registered in META-INF/services); [end], called by StubBackend.use() (which every test that starts
 * the app calls first), closes them, as leaving them does in the app.
 */
class EndPreviousScreens : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val monitor = runCatching { ActivityLifecycleMonitorRegistry.getInstance() }.getOrNull() ?: return
        Stage.values().filter { it != Stage.DESTROYED }.flatMapTo(leftOpen) { monitor.getActivitiesInStage(it) }
    }

    companion object {
        private val leftOpen = mutableListOf<Activity>()

        /**
         * Destroys the screens that earlier tests left open, once this test's display exists (their own is gone). One
         * that fails to close is no fault of the test now starting.
         */
        fun end() {
            leftOpen.forEach { runCatching { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) } }
            leftOpen.clear()
        }
    }
}
