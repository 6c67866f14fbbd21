/*
 * Asks before unbinding, in the shared confirm layout. Cancel goes to a click dispatcher; confirm
 * sets an empty result under AccountUnbindDialog.key and dismisses.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.setFragmentResult
import app.ad.ClickDispatcher
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding

/** Asks before unbinding a third-party account; the confirm posts "AccountUnbindDialog.key". */
class AccountUnbindDialog : AppCompatDialogFragment(R.layout.dialog_confirm) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        binding.messageView.text = "确定解除绑定吗？"
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 19))
        binding.confirmView.setOnClickListener {
            // A listener registered for this key on the same FragmentManager receives it; the
            // Bundle carries no data.
            setFragmentResult("AccountUnbindDialog.key", Bundle())
            dismissAllowingStateLoss()
        }
    }
}
