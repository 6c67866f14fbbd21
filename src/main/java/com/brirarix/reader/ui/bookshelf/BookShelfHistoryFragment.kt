/*
 * Shows the reading history kept by ReadLogData. HistoryAdapter collects ReadLogData.entries with
 * the view's lifecycle at STARTED and diffs each new list into the rows. A long press on any row
 * puts the shared BookshelfViewModel into edit mode. Its editState flow shows or hides a bottom
 * bar, which is added over the list at run time and whose delete button goes to a
 * ViewClickListener built with this fragment. clearHistory hands the wipe to ReadLogData.clear.
 */
package com.brirarix.reader.ui.bookshelf

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.ad.ViewClickListener
import app.ui.callbacks.DeferredProvider
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookShelfHistoryBinding
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.databinding.ItemBookShelfHistoryBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import display.viewBinding
import flows.collectWithLifecycle
import image.CoverImageLoader
import pc.BookNavigator
import pd.NavigationSource
import td.ReadLogData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The reading history: the books read on this device, latest first. */
class BookShelfHistoryFragment : BaseFragment(R.layout.fragment_book_shelf_history) {

    val binding by viewBinding(FragmentBookShelfHistoryBinding::bind)
    val historyAdapter by lazy(LazyThreadSafetyMode.NONE) { HistoryAdapter() }
    /**
     * Made by DeferredProvider with this fragment on first read, and used below as the bottom
     * bar's binding.
     */
    private val deleteBar by lazy(DeferredProvider(this, 1))
    /**
     * Activity-scoped, so fragments of one activity share the same edit state.
     */
    private val viewModel: BookshelfViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyAdapter.showIn(this, binding.recyclerView, binding.emptyView)
        // Any row's long press turns edit mode on; nothing here turns it off.
        historyAdapter.onLongClick = { viewModel.setEditing(true) }
        // In edit mode the bottom bar's delete clears the whole history.
        val bar = deleteBar as ItemBookShelfBottomDeleteBinding
        // The history keeps no per-row selection, so the select-all control is hidden.
        bar.selectAllView.isVisible = false
        bar.deleteView.setOnClickListener(ViewClickListener(this, 3))
        (view as ViewGroup).addView(bar.root, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
        // The bar is visible only while editState is true.
        viewModel.editState.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { bar.root.isVisible = it }
    }

    suspend fun clearHistory() = ReadLogData.clear()

    class HistoryViewHolder(val binding: ItemBookShelfHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    class HistoryAdapter : SimpleDiffAdapter<ReadLogData.ReadLogEntry, HistoryViewHolder>() {
        var onItemClick: ((ReadLogData.ReadLogEntry) -> Unit)? = null
        var onLongClick: (() -> Unit)? = null
        // Month-day and hour:minute, for example 03-07 14:05. Date reads readTime as epoch
        // milliseconds.
        private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

        // Exposes the rows as last submitted to the adapter.
        fun items(): List<ReadLogData.ReadLogEntry> = getCurrentList()

        /** Lists the history in recyclerView for fragment (emptyView while there is none); a tap opens the book. */
        fun showIn(fragment: Fragment, recyclerView: RecyclerView, emptyView: View) {
            recyclerView.layoutManager = LinearLayoutManagerFixed(fragment.requireContext())
            recyclerView.adapter = this
            // Calls requireContext at tap time, so the fragment must still be attached when a row
            // is tapped.
            onItemClick = { BookNavigator.openReader(fragment.requireContext(), it, NavigationSource.BOOK_HISTORY) }
            // Each emission replaces the whole list and toggles the empty view, so an empty
            // history shows emptyView instead of rows.
            ReadLogData.entries.collectWithLifecycle(fragment.viewLifecycleOwner, Lifecycle.State.STARTED) { entries ->
                submitList(entries)
                emptyView.isVisible = entries.isEmpty()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HistoryViewHolder(ItemBookShelfHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val entry = getItem(position)
            CoverImageLoader.load(entry.image, holder.binding.coverView)
            holder.binding.titleView.text = entry.title
            // Formats the read time of each row with the one shared formatter.
            holder.binding.timeView.text = timeFormat.format(Date(entry.readTime))
            holder.itemView.setOnClickListener { onItemClick?.invoke(entry) }
            // Returning true consumes the long press, so the tap listener does not also fire.
            holder.itemView.setOnLongClickListener { onLongClick?.invoke(); true }
        }
    }
}
