/*
 * Shows the server's shelf for the current account in a three-column BookShelfAdapter grid, tied
 * to the edit state in the activity's BookshelfViewModel. loadShelf runs once after the view is
 * built and again on each pageChangeFlow emission; it either replaces the list or toasts the
 * failure message. Edit mode switches the adapter's marking mode and the delete bar. Together with
 * ReadLogData.entries, edit mode also decides whether the last-read bar shows, and that bar opens
 * the first history entry.
 */
package com.brirarix.reader.ui.bookshelf

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ad.ViewClickListener
import app.event.BriraRixEvents
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookShelfPageBinding
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfAdapter
import com.brirarix.reader.ui.bookshelf.component.BookshelfBottomLastReadLayout
import display.viewBinding
import flows.collectWithLifecycle
import kotlinx.coroutines.launch
import pc.BookNavigator
import pd.NavigationSource
import repository.RepositoryProvider
import shelf.ShelfBookItem
import td.ReadLogData
import toast.ToastUtil

/** The shelf: the books the server keeps for this account, three a row; a long press starts edit mode. */
class BookShelfPageFragment : BaseFragment(R.layout.fragment_book_shelf_page) {

    val binding by viewBinding(FragmentBookShelfPageBinding::bind)
    private val viewModel: BookshelfViewModel by activityViewModels()
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { BookShelfAdapter() }

    /**
     * Exposes the adapter, whose selectedItems lists the books marked in edit mode.
     */
    fun shelfAdapter(): BookShelfAdapter = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManagerFixed(requireContext(), 3)
        binding.recyclerView.adapter = adapter
        adapter.onLongClick = { viewModel.setEditing(true) }
        adapter.onBookClick = { BookNavigator.openReader(requireContext(), it, NavigationSource.BOOK_SHELF) }
        // The delete bar's tap goes to a ViewClickListener built with this fragment.
        binding.deleteLayout.setOnClickListener(ViewClickListener(this, 4))
        binding.lastReadLayout.listener = BookshelfBottomLastReadLayout.Listener {
            // Opens the first history entry, if there is one; with an empty history the tap does
            // nothing.
            ReadLogData.entries.value.firstOrNull()?.let { BookNavigator.openReader(requireContext(), it, NavigationSource.BOOK_SHELF) }
        }
        // Leaving edit mode also clears the adapter's marks, through its editing setter.
        viewModel.editState.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { editing ->
            adapter.editing = editing
            binding.deleteLayout.isVisible = editing
            showLastRead()
        }
        // Both the edit state and the history can change the last-read bar, so each one re-runs
        // showLastRead.
        ReadLogData.entries.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { showLastRead() }
        // Each page-change event fetches the shelf from the server again.
        BriraRixEvents.Bookshelf.pageChangeFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { loadShelf() }
        viewLifecycleOwner.lifecycleScope.launch { loadShelf() }
    }

    /** The bar to the last book read shows outside edit mode while there is one. */
    private fun showLastRead() {
        val last = ReadLogData.entries.value.firstOrNull()
        // showBook is called only when there is an entry; with none, the bar keeps its old text
        // but is hidden on the next line.
        last?.let { binding.lastReadLayout.showBook(it.title) }
        // For example, an entry with editing false shows the bar, while editing true hides it even
        // when there is an entry.
        binding.lastReadLayout.isVisible = last != null && !viewModel.editState.value
    }

    suspend fun loadShelf() {
        when (val result = RepositoryProvider.bookApi().getShelveBooks()) {
            is HttpResult.Success -> {
                // Server beans are mapped to ShelfBookItem before the list is diffed.
                val books = result.data.map(ShelfBookItem::of)
                adapter.submitList(books)
                // The empty view shows only after a successful load with no books; a failure keeps
                // the current list and view.
                binding.emptyView.isVisible = books.isEmpty()
            }
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }
}
