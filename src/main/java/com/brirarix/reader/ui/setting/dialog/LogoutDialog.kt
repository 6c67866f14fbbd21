/*
 * Shows the sign-out question in the shared confirm layout. Both buttons are handed to dispatchers
 * built on this dialog, so this class itself sets no fragment result and never dismisses.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding

/** Asks before signing out; the confirm posts "LogoutDialog.key". */
class LogoutDialog : AppCompatDialogFragment(R.layout.dialog_confirm) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        binding.messageView.text = "确定退出当前账号吗？"
        binding.cancelView.setOnClickListener(ViewClickListener(this, 21))
        binding.confirmView.setOnClickListener(ClickDispatcher2(this, 20))
    }
}
