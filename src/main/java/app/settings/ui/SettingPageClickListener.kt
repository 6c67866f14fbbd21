/*
 * Opens one of two screens through FragmentLauncher, chosen by the index fixed at construction. 0
 * opens UserInfoCollectionFragment and every other value opens TestFragment, both with empty
 * arguments and a null last argument.
 */
package app.settings.ui

import android.view.View
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.test.TestFragment
import fragmentlaunch.FragmentLauncher

internal class SettingPageClickListener(
    private val fragment: SettingFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> FragmentLauncher.startFragment(
                fragment.requireActivity(),
                UserInfoCollectionFragment::class.java.name, BaseActivity.emptyArgs(),
                null
            )
            else -> FragmentLauncher.startFragment(
                fragment.requireActivity(),
                TestFragment::class.java.name, BaseActivity.emptyArgs(),
                null
            )
        }
    }
}
