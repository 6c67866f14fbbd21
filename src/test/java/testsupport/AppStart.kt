package testsupport

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.brirarix.quge.R
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.welcome.WelcomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as a user does (launcher, consent agreed; the account is registered then), runs beforeTab and
 * opens home on the tab whose button has tabId.
 */
fun startAtHome(tabId: Int = R.id.home_book_shelf, beforeTab: () -> Unit = {}): HomeContainerActivity = homeScreen(tabId, beforeTab).get()

/** startAtHome's home with its controller, to stop it while other screens cover it and bring it back. */
fun homeScreen(tabId: Int = R.id.home_book_shelf, beforeTab: () -> Unit = {}): ActivityController<HomeContainerActivity> {
    val welcome = launchApp()
    waitUntil { welcome.findViewById<View>(R.id.agree_button) != null || shadowOf(welcome).peekNextStartedActivity() != null }
    welcome.findViewById<View>(R.id.agree_button)?.performClick()
    val next = nextStarted(welcome)
    beforeTab()
    val home = Robolectric.buildActivity(HomeContainerActivity::class.java, next).setup()
    home.get().findViewById<View>(tabId).performClick()
    return home
}

/** The welcome screen, started from the launcher as a phone starts the app. */
fun launchApp(): WelcomeActivity {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    return Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
}

fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    waitUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** The texts shown under a view, in order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).takeIf { c -> c.visibility == View.VISIBLE }?.texts().orEmpty() }
    else -> emptyList()
}

/** The rows a list shows (laid out now), by their texts. */
fun RecyclerView.rows(): List<List<String>> {
    measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(720), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height.coerceAtLeast(1280), View.MeasureSpec.EXACTLY))
    layout(left, top, left + measuredWidth, top + measuredHeight)
    return (0 until childCount).map { getChildAt(it).texts() }
}

/** Every fragment the activity shows, nested ones too. */
fun androidx.fragment.app.FragmentActivity.allFragments(): List<androidx.fragment.app.Fragment> {
    fun of(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + of(it.childFragmentManager) }
    return of(supportFragmentManager)
}
