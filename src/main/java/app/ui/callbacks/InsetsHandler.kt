/*
 * Applies window insets to views on several screens and handles the web bridge's task-award
 * result. One class implements Function2, and the kind set at construction picks which body invoke
 * runs after owner is cast to that body's type. The inset bodies add the navigation-bar bottom
 * inset to list padding, or the status-bar top inset to a toolbar's padding or margin. They always
 * set absolute values from the current insets, so repeated calls do not add up. The award body
 * posts the award to the page on the main thread and shows a toast.
 */
package app.ui.callbacks

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import com.brirarix.reader.KMApplication
import com.brirarix.reader.task.bean.TaskAward
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.web.JsBridge
import com.brirarix.reader.ui.web.JsDispatchTask
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.ui.web.WebViewFragment
import coroutine.AppScope
import utils.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import systembars.SystemBarsHelper
import toast.ToastUtil

/**
 * Two-argument callbacks: window-inset listeners of several screens and the task-award
 * result handler of the web bridge. [owner] holds the captured object, [kind] selects the body.
 */
internal class InsetsHandler(private val owner: Any?, private val kind: Int) : Function2<Any?, Any?, Unit> {

    /**
     * Kinds 0 to 7 pick the body and any other value runs the WebViewFragment (toolbar) body. owner must
     * match the kind, or the cast throws ClassCastException. viewArg is the view only for kind 4
     * and the success flag for kind 7.
     */
    override fun invoke(viewArg: Any?, insetsArg: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as BookCategoryStyleSexFragment
                val insets = insetsArg as WindowInsetsCompat
                val recyclerView = fragment.binding.contentRecyclerView
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Bottom padding is a fixed dp(20) plus the navigation bar height. For example, if
                // dp(20) yields 40 and the bar is 48px, the padding is 88.
                val target = DensityUtils.dp(20) + bottom
                recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, target)
            }
            1 -> {
                val fragment = owner as FullLeaderboardPageFragment
                val insets = insetsArg as WindowInsetsCompat
                val columnView = fragment.binding.recyclerColumnPageView
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val target = DensityUtils.dp(20) + bottom
                columnView.setPadding(columnView.paddingLeft, columnView.paddingTop, columnView.paddingRight, target)
            }
            2 -> {
                val activity = owner as LoginActivity
                val insets = insetsArg as WindowInsetsCompat
                val spaceView = activity.binding.spaceView
                val params = spaceView.layoutParams as ViewGroup.MarginLayoutParams
                // getInsetsIgnoringVisibility returns the status-bar height even while the bar is
                // hidden, so this margin stays the same when the bar is shown or hidden.
                params.topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                // Assigning layoutParams back makes the view request a new layout. Changing the
                // params object alone would not re-lay out the view.
                spaceView.layoutParams = params
            }
            3 -> {
                val fragment = owner as ProfileFragment
                val insets = insetsArg as WindowInsetsCompat
                val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                val toolbarLayout = fragment.binding.toolbarLayout
                // Both toolbars get the same top padding, so their content sits at the same offset
                // below the status bar.
                toolbarLayout.setPadding(toolbarLayout.paddingLeft, top, toolbarLayout.paddingRight, toolbarLayout.paddingBottom)
                val toolbarLayout2 = fragment.binding.toolbarLayout2
                toolbarLayout2.setPadding(toolbarLayout2.paddingLeft, top, toolbarLayout2.paddingRight, toolbarLayout2.paddingBottom)
            }
            4 -> {
                val activity = owner as SearchActivity
                val view = viewArg as View
                val insets = insetsArg as WindowInsetsCompat
                val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                // The same insets also go to SystemBarsHelper, after the view passed as viewArg
                // has been padded.
                SystemBarsHelper.applyInsets(activity, insets)
            }
            5 -> {
                val activity = owner as TTSDetailActivity
                val insets = insetsArg as WindowInsetsCompat
                val scrollLayout = activity.binding.scrollLayout
                val params = scrollLayout.layoutParams as ViewGroup.MarginLayoutParams
                val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                // The top margin puts the scroll layout below a dp(56) band plus the status bar.
                // For example, if dp(56) is 112 and the bar is 50px, the margin is 162.
                params.topMargin = DensityUtils.dp(56) + top
                scrollLayout.layoutParams = params
            }
            6 -> {
                val activity = owner as SimpleWebViewActivity
                val insets = insetsArg as WindowInsetsCompat
                val toolbarLayout = activity.binding.toolbarLayout
                val params = toolbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                toolbarLayout.layoutParams = params
            }
            7 -> {
                val bridge = owner as JsBridge
                val success = viewArg as Boolean
                // award may be null. In that case JSONObject.put with a null value stores no award
                // key, and the toast text shows null.
                val award = insetsArg as TaskAward?
                if (success) {
                    val json = JSONObject()
                    json.put("award", award?.award)
                    val data = json.toString()
                    val webView = bridge.webView
                    // Without a web view the page is not notified, but the success toast below
                    // still shows.
                    if (webView != null) {
                        // Notify the page on the main thread
                        AppScope.launch(Dispatchers.Main, block = JsDispatchTask("video-more-completed", data, webView, null))
                    }
                    // The toast uses the application context, and its text places the award value
                    // between two fixed strings.
                    Toast.makeText(
                        KMApplication.appContext(),
                        "\u5df2\u83b7\u5f97 " + award?.award + " \u91d1\u5e01",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // On failure a fixed message is shown through ToastUtil, award is never read,
                    // and the page gets no notification.
                    ToastUtil.show("\u5956\u52b1\u9886\u53d6\u5931\u8d25")
                }
            }
            else -> {
                // Reached for every kind outside 0 to 7, including negative values. It sets the
                // same status-bar top margin as kind 6, on the fragment's toolbar.
                val fragment = owner as WebViewFragment
                val insets = insetsArg as WindowInsetsCompat
                val toolbarLayout = fragment.binding.toolbarLayout
                val params = toolbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                toolbarLayout.layoutParams = params
            }
        }
    }
}
