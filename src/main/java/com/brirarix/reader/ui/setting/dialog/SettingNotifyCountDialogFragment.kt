/*
 * Shows a bottom sheet with four choices for the stored preference_recommend_count value.
 * onViewCreated marks the checkbox that matches the stored value and wires the rows. The first
 * three rows call saveRecommendCount, which stores the choice, posts an empty fragment result and
 * dismisses the sheet.
 */
package com.brirarix.reader.ui.setting.dialog

import app.ad.ViewClickListener
import app.ad.ClickDispatcher
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import display.viewBinding
import storage.KvStore

class SettingNotifyCountDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_setting_notify_count_dialog) {

    /**
     * The binder throws if the layout lacks any required child.
     */
    private val binding by viewBinding(SettingNotifyCountDialogFragmentBinder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With nothing stored, the default of 1 checks the second row. A stored 2 activates only
        // setCheckView3, and a value outside 0 to 3 checks none.
        val recommendCount = KvStore.mmkv.getInt("preference_recommend_count", 1)
        binding.setCheckView1.setImageResource(if (recommendCount == 0) R.drawable.ic_checkbox_activated else R.drawable.ic_checkbox_normal)
        binding.setCheckView2.setImageResource(if (recommendCount == 1) R.drawable.ic_checkbox_activated else R.drawable.ic_checkbox_normal)
        binding.setCheckView3.setImageResource(if (recommendCount == 2) R.drawable.ic_checkbox_activated else R.drawable.ic_checkbox_normal)
        binding.setCheckView4.setImageResource(if (recommendCount == 3) R.drawable.ic_checkbox_activated else R.drawable.ic_checkbox_normal)
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.closeView.setOnClickListener(ClickDispatcher(this, 20))
        binding.setLayout1.setOnClickListener {
            saveRecommendCount(0)
        }
        binding.setLayout2.setOnClickListener {
            saveRecommendCount(1)
        }
        binding.setLayout3.setOnClickListener {
            saveRecommendCount(2)
        }
        binding.setLayout4.setOnClickListener(ViewClickListener(this, 22))
    }

    fun saveRecommendCount(count: Int) {
        // The value is written before the result is posted. The Bundle below is empty, so a
        // listener must reread this key to learn the choice.
        KvStore.mmkv.putInt("preference_recommend_count", count)

        setFragmentResult(
            "SettingNotifyCountDialogFragment.key",
            Bundle()
        )
        dismissAllowingStateLoss()
    }

}
