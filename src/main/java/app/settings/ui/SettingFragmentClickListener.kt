/*
 * Dispatches settings clicks by the index fixed at construction. 0 goes back through the
 * activity's back dispatcher, 1 shows SettingNotifyCountDialogFragment and any other index shows
 * LogoutDialog; both dialogs use the parent fragment manager.
 */
package app.settings.ui

import android.view.View
import app.sdk.TanxSdkManager.showDialogFragment
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.setting.dialog.LogoutDialog
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment

internal class SettingFragmentClickListener(
    private val fragment: SettingFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every index other than 0 and 1, negatives included, falls through to the logout dialog.
        when (index) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> showDialogFragment(
                SettingNotifyCountDialogFragment(),
                SettingNotifyCountDialogFragment::class.java,
                fragment.parentFragmentManager,
                false
            )
            else -> showDialogFragment(
                LogoutDialog(),
                LogoutDialog::class.java,
                fragment.parentFragmentManager,
                false
            )
        }
    }
}
