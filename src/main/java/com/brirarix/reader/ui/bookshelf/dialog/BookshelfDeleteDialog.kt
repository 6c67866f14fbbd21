/*
 * The dialog removes the books selected in the shelf page's adapter. On confirm it finds
 * BookShelfPageFragment among the parent manager's fragments and deletes each selected book
 * through the API. It shows the first failure, removes read logs when checked is set, leaves
 * editing mode through the activity-wide BookshelfViewModel, fires a shelf refresh event and
 * closes. Taps on the check row go to ViewClickListener(this, 5).
 */
package com.brirarix.reader.ui.bookshelf.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ad.ViewClickListener
import app.event.BriraRixEvents
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogBookShelfDeleteBinding
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.BookshelfViewModel
import display.viewBinding
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import td.ReadLogData
import toast.ToastUtil

/** Takes the books marked on the shelf off it; ticked, their reading records go too. */
class BookshelfDeleteDialog : AppCompatDialogFragment(R.layout.dialog_book_shelf_delete) {

    val binding by viewBinding(DialogBookShelfDeleteBinding::bind)
    /**
     * Read only when the deletion runs; it starts false, which matches the unchecked icon set in
     * onViewCreated.
     */
    var checked = false
    private val viewModel: BookshelfViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivCheck.setBackgroundResource(R.drawable.ic_book_shelf_unchecked)
        binding.checkLayout.setOnClickListener(ViewClickListener(this, 5))
        binding.cancelView.setOnClickListener { dismissAllowingStateLoss() }
        binding.confirmView.setOnClickListener { delete() }
    }

    private fun delete() {
        // If no shelf page is among the parent manager's fragments, confirm does nothing and the
        // dialog stays open.
        val page = parentFragmentManager.fragments.firstOrNull { it is BookShelfPageFragment } as BookShelfPageFragment? ?: return
        val books = page.shelfAdapter().selectedItems()
        // The work runs in the dialog's lifecycleScope, so it is cancelled if the dialog is
        // destroyed first.
        lifecycleScope.launch {
            // The requests run one after another inside the coroutine, and a failed book does not
            // stop the rest; only results of type HttpResult.Failure are kept.
            val failed = books.map { RepositoryProvider.bookApi().deleteShelveBook(it.bookId) }.filterIsInstance<HttpResult.Failure>()
            // Only the first failure is shown: if 2 of 3 deletions fail, there is one toast.
            failed.firstOrNull()?.let { ToastUtil.show(it.message) }
            // The logs of every selected book are removed, including books whose deletion failed.
            if (checked) ReadLogData.remove(books.mapTo(HashSet()) { it.bookId })
            // These last steps run even when every deletion failed.
            viewModel.setEditing(false)
            BriraRixEvents.Bookshelf.refreshBookshelfPageChange()
            dismissAllowingStateLoss()
        }
    }
}
