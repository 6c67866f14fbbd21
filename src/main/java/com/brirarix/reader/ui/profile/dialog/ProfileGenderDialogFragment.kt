/*
 * Reuses the confirm dialog's two buttons as a choice: cancel becomes 男 and confirm becomes 女, and
 * each passes its code to choose.
 */
package com.brirarix.reader.ui.profile.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding

/** Picks the sex: 男 (1) or 女 (2), back under "ProfileGenderDialogFragment.key" as bundle_sex. */
class ProfileGenderDialogFragment : AppCompatDialogFragment(R.layout.dialog_confirm) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        binding.messageView.text = "请选择性别"
        binding.cancelView.text = "男"
        binding.confirmView.text = "女"
        binding.cancelView.setOnClickListener { choose(1) }
        binding.confirmView.setOnClickListener { choose(2) }
    }

    private fun choose(sex: Int) {
        // Set on the parent fragment manager before dismissing, where ProfileEditFragment saves
        // it; closing the dialog any other way posts nothing.
        setFragmentResult("ProfileGenderDialogFragment.key", bundleOf("bundle_sex" to sex))
        dismissAllowingStateLoss()
    }
}
