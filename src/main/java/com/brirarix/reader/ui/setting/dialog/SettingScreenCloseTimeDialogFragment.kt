/*
 * A bottom sheet for choosing when the screen turns off. Each option row sends its own integer
 * code back to the caller as a fragment result and then closes the sheet. The caller has to listen
 * on "SettingScreenCloseTimeDialogFragment.key" and read the code from "bundle_type". The check
 * marks are fixed images and do not track a stored setting.
 */
package com.brirarix.reader.ui.setting.dialog

import app.ad.ViewClickListener
import app.ad.ClickDispatcher
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSettingScreenCloseTimeDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import display.viewBinding

class SettingScreenCloseTimeDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_setting_screen_close_time_dialog) {

    /**
     * The binding is only read in onViewCreated, after the layout view exists.
     */
    val binding by viewBinding(FragmentSettingScreenCloseTimeDialogBinding::bind)

    // Hands the chosen option back to the caller and closes the sheet.
    fun dismissWithResult(type: Int) {
        // The caller reads the code under "bundle_type", so this key and the result key must match
        // what the receiver uses.
        val result = Bundle().apply { putInt("bundle_type", type) }
        setFragmentResult("SettingScreenCloseTimeDialogFragment.key", result)
        // Allowing state loss lets the dismiss go through even after the host has saved its state,
        // when a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // These images are the same on every open: only the five row shows as activated,
            // whatever was chosen before.
            sysCheckView.setImageResource(R.drawable.ic_checkbox_normal)
            fiveCheckView.setImageResource(R.drawable.ic_checkbox_activated)
            fifteenCheckView.setImageResource(R.drawable.ic_checkbox_normal)
            lightCheckView.setImageResource(R.drawable.ic_checkbox_normal)
            // The toolbar and the five row use listener objects built with this fragment and the
            // ids 22 and 24, not dismissWithResult.
            toolbar.setNavigationOnClickListener(ClickDispatcher(this@SettingScreenCloseTimeDialogFragment, 22))
            closeView.setOnClickListener {
                // Codes don't follow row order (close 0, sys 1, light 2, fifteen 4), and the
                // receiver depends on these exact numbers.
                dismissWithResult(0)
            }
            sysLayout.setOnClickListener {
                dismissWithResult(1)
            }
            fiveLayout.setOnClickListener(ViewClickListener(this@SettingScreenCloseTimeDialogFragment, 24))
            fifteenLayout.setOnClickListener {
                dismissWithResult(4)
            }
            lightLayout.setOnClickListener {
                dismissWithResult(2)
            }
        }
    }
}
