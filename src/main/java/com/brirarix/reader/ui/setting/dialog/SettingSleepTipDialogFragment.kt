/*
 * A bottom sheet for sleep-reminder options. Each of the four rows returns its code as a fragment
 * result under "SettingSleepTipDialogFragment.key" and closes the sheet. The code goes in
 * "bundle_type", like the screen-close sheet, but the result key is different so callers can tell
 * the two apart. The check images are fixed and always mark the second row.
 */
package com.brirarix.reader.ui.setting.dialog

import app.ad.ClickDispatcher2
import app.ad.ClickDispatcher
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSettingSleepTipDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import display.viewBinding

class SettingSleepTipDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_setting_sleep_tip_dialog) {

    val binding by viewBinding(FragmentSettingSleepTipDialogBinding::bind)

    // Hands the chosen option back to the caller and closes the sheet.
    fun dismissWithResult(type: Int) {
        val result = Bundle().apply { putInt("bundle_type", type) }
        // The key is unique to this sheet, so a listener registered for the screen-close sheet
        // never receives these codes.
        setFragmentResult("SettingSleepTipDialogFragment.key", result)
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            setCheckView1.setImageResource(R.drawable.ic_checkbox_normal)
            // The second row is always shown as activated, however the setting was left.
            setCheckView2.setImageResource(R.drawable.ic_checkbox_activated)
            setCheckView3.setImageResource(R.drawable.ic_checkbox_normal)
            setCheckView4.setImageResource(R.drawable.ic_checkbox_normal)
            // The toolbar and the close view both use listener objects with id 23, built from two
            // different classes.
            toolbar.setNavigationOnClickListener(ClickDispatcher2(this@SettingSleepTipDialogFragment, 23))
            closeView.setOnClickListener(ClickDispatcher(this@SettingSleepTipDialogFragment, 23))
            setLayout1.setOnClickListener {
                // Rows map in order to codes 1 through 4. Unlike the screen-close sheet, no row
                // sends 0.
                dismissWithResult(1)
            }
            setLayout2.setOnClickListener {
                dismissWithResult(2)
            }
            setLayout3.setOnClickListener {
                dismissWithResult(3)
            }
            setLayout4.setOnClickListener {
                dismissWithResult(4)
            }
        }
    }
}
