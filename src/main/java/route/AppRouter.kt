package route

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import com.brirarix.reader.ui.home.HomeTabHostFragment
import fragmentlaunch.FragmentLauncher

/**
 * Opens the app's own routes (brirarix://NAME?...): full_leaderboard opens the full leaderboard (key picks its
 * channel); a home tab's name (book_shelf, book_library, book_category, mine) shows that tab.
 */
object AppRouter {
    const val BUNDLE_URI = "BUNDLE_URI"

    fun open(context: Context, route: String?) {
        val uri = route?.takeIf { it.isNotBlank() }?.let(Uri::parse) ?: return
        if (uri.authority == "full_leaderboard") {
            val args = bundleOf("bundle_text" to uri.getQueryParameter("key"))
            FragmentLauncher.startFragment(context, FullLeaderboardTabFragment::class.java.name, args, null)
            return
        }
        HomeTabHostFragment.navigator.bundle = bundleOf(BUNDLE_URI to uri)
        (context as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.firstNotNullOfOrNull { it as? HomeTabHostFragment }?.consumeNavigation()
    }
}
