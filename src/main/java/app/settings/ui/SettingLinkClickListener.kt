/*
 * Handles link rows by the index fixed at construction. 0 opens a fixed web page in
 * SimpleWebViewActivity. Any other index starts AccountSafeFragment with empty arguments through
 * FragmentLauncher.
 */
package app.settings.ui

import android.view.View
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.AccountSafeFragment
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import fragmentlaunch.FragmentLauncher

internal class SettingLinkClickListener(
    private val fragment: SettingFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> SimpleWebViewActivity.Launcher.start(fragment.requireContext(), "http://web.app.example/agreements/third.html")
            else -> FragmentLauncher.startFragment(
                fragment.requireActivity(),
                AccountSafeFragment::class.java.name, BaseActivity.emptyArgs(),
                null
            )
        }
    }
}
