/*
 * Asks the user to confirm. Cancel goes to ClickDispatcher2(this, 2). Confirm hands the tap to a
 * ClickDispatcher bound to the ReadHistoryFragment in the parent fragment manager, then closes the
 * dialog.
 */
package com.brirarix.reader.ui.bookshelf.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding
import com.brirarix.reader.ui.self.ReadHistoryFragment

/** Asks before the reading history (of the page that showed it) is cleared. */
class BookshelfReadLogsDeleteDialog : AppCompatDialogFragment(R.layout.dialog_confirm) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        binding.messageView.text = "确定清空全部阅读记录吗？"
        binding.cancelView.setOnClickListener(ClickDispatcher2(this, 2))
        // The lookup happens once, when the view is created; if no ReadHistoryFragment is there,
        // confirm only closes the dialog.
        val history = parentFragmentManager.fragments.firstOrNull { it is ReadHistoryFragment }
        binding.confirmView.setOnClickListener {
            // it is the confirm button, passed on as the clicked view.
            history?.let { host -> ClickDispatcher(host, 13).onClick(it) }
            dismissAllowingStateLoss()
        }
    }
}
