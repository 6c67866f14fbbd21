/*
 * Applies window insets to one of five fragment layouts, chosen by the integer kind. Because an
 * instance is a (View, WindowInsetsCompat) -> Unit function, it can be passed wherever such a
 * function is expected. Each branch casts fragment to the class it expects and then moves views by
 * the status-bar top inset or the navigation-bar bottom inset.
 */
package leaderboard

import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import com.brirarix.reader.ui.greenmode.GreenModeFragment
import com.brirarix.reader.ui.setting.AboutFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.HelpFeedbackFragment
import extensions.applyRootViewInsetsListener
import utils.DensityUtils

/**
 * kind and the runtime class of fragment must match: 0 is FullLeaderboardTabFragment, 1 is
 * GreenModeFragment, 2 is AboutFragment, 3 is AccountDestoryFragment, and any other value is
 * HelpFeedbackFragment. A mismatch throws ClassCastException at the cast.
 */
class InsetsApplier(
    val fragment: BaseFragment,
    val kind: Int
) : (android.view.View, androidx.core.view.WindowInsetsCompat) -> Unit {

    override fun invoke(view: android.view.View, insets: androidx.core.view.WindowInsetsCompat) {
        when (kind) {
            0 -> {
                with(fragment as FullLeaderboardTabFragment) {
                    binding.headerLayout.updateLayoutParams<MarginLayoutParams> {
                        // getInsetsIgnoringVisibility keeps the status-bar height even while the
                        // bar is hidden.
                        topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                    }
                }
            }
            1 -> {
                with(fragment as GreenModeFragment) {
                    binding.root.updatePadding(
                        top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                    )

                    binding.doneView.updateLayoutParams<MarginLayoutParams> {
                        // This uses the visible navigation-bar inset. With no visible bar the
                        // value is dp(10) + 0, so the dp(40) floor wins. Only a bar whose inset
                        // plus dp(10) exceeds dp(40) raises the margin further.
                        bottomMargin = maxOf(
                            DensityUtils.dp(40),
                            DensityUtils.dp(10) + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                        )
                    }
                    fragment.applyRootViewInsetsListener(insets)
                }
            }
            2 -> {
                with(fragment as AboutFragment) {
                    binding.toolbar.updateLayoutParams<MarginLayoutParams> {
                        topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                    }
                    fragment.applyRootViewInsetsListener(insets)
                }
            }
            3 -> {
                with(fragment as AccountDestoryFragment) {
                    binding.toolbar.updateLayoutParams<MarginLayoutParams> {
                        topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                    }
                    binding.doneView.updateLayoutParams<MarginLayoutParams> {
                        // Unlike kind 1, this counts the navigation bar even when it is hidden,
                        // has no minimum and adds a fixed dp(16).
                        bottomMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom +
                            DensityUtils.dp(16)
                    }
                }
            }
            else -> {
                with(fragment as HelpFeedbackFragment) {
                    // The plain getInsets call means the top padding falls to 0 whenever the
                    // status bar is not visible.
                    binding.topLayout.updatePadding(
                        top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    )
                }
            }
        }
    }
}
