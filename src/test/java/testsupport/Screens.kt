package testsupport

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A tap a second after the last (the app's buttons drop a repeat within half a second). */
fun android.view.View.tap(): Boolean {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    return performClick()
}

/** The activity the app asked to start last, built and shown as the system would. */
fun startNext(): Activity {
    val app = ApplicationProvider.getApplicationContext<Application>()
    return showActivity(checkNotNull(shadowOf(app).nextStartedActivity) { "no activity was started" })
}

/** The activity intent names, built and shown as the system would. */
@Suppress("UNCHECKED_CAST")
fun showActivity(intent: Intent): Activity {
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get().also { waitUntil { true } }
}

/** A view in one of the activity's open dialogs (dialog fragments at any depth), or null. */
fun <T : android.view.View> Activity.dialogView(id: Int): T? {
    fun search(fm: androidx.fragment.app.FragmentManager): T? = fm.fragments.firstNotNullOfOrNull { f ->
        (f as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById<T>(id) ?: search(f.childFragmentManager)
    }
    return search((this as androidx.fragment.app.FragmentActivity).supportFragmentManager)
}
