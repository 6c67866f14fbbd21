/*
 * Shows a two-option bottom sheet with fixed checkmarks: the second option is always shown
 * checked, and no stored value is read. The toolbar's navigation icon and the close button both
 * just dismiss the sheet.
 */
package com.brirarix.reader.ui.setting.dialog

import app.ad.ClickDispatcher2
import app.ad.ClickDispatcher
import android.os.Bundle
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import display.viewBinding

class SettingProgressRangeDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_setting_progress_range_dialog) {

    private val binding by viewBinding(SettingProgressRangeDialogFragmentBinder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setCheckView1.setImageResource(R.drawable.ic_checkbox_normal)
        binding.setCheckView2.setImageResource(R.drawable.ic_checkbox_activated)
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Both rows pass this fragment and the same code 21, but to two different listener
        // classes.
        binding.setLayout1.setOnClickListener(ClickDispatcher(this, 21))
        binding.setLayout2.setOnClickListener(ClickDispatcher2(this, 21))
    }
}
