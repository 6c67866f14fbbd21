/*
 * Shows the deletion notice from a string resource in the shared confirm layout. Confirm sets an
 * empty fragment result under AccountDestoryTipDialog.key on this dialog's FragmentManager and
 * dismisses; cancel goes to a click dispatcher.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.setFragmentResult
import app.ad.ClickDispatcher2
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding

/** The important notice of account deletion; agreeing posts "AccountDestoryTipDialog.key". */
class AccountDestoryTipDialog : AppCompatDialogFragment(R.layout.dialog_confirm) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        binding.messageView.setText(R.string.account_destory_tip)
        binding.confirmView.text = "同意"
        binding.cancelView.setOnClickListener(ClickDispatcher2(this, 19))
        binding.confirmView.setOnClickListener {
            // The Bundle holds no values, so the key itself is the signal.
            setFragmentResult("AccountDestoryTipDialog.key", Bundle())
            dismissAllowingStateLoss()
        }
    }
}
