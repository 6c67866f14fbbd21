/*
 * Routes navigation clicks by index. 0 runs the fragment's suspending checkForUpdate in a
 * coroutine, and any other index opens PermissionSettingFragment with empty arguments through
 * FragmentLauncher.
 */
package app.settings.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.PermissionSettingFragment
import com.brirarix.reader.ui.setting.SettingFragment
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch

internal class SettingNavigationClickListener(
    private val fragment: SettingFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // The view lifecycle scope cancels the update check if the fragment's view is
            // destroyed before it finishes.
            0 -> fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.checkForUpdate()
            }
            else -> FragmentLauncher.startFragment(
                fragment.requireActivity(),
                PermissionSettingFragment::class.java.name, BaseActivity.emptyArgs(),
                null
            )
        }
    }
}
