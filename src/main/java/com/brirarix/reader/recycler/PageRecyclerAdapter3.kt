package com.brirarix.reader.recycler

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter

/** A paged list of rows of several types, kept in items; a page is appended, or replaces them on a refresh. */
abstract class PageRecyclerAdapter3 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Any>()

    /** Called when the last row binds while another page follows. */
    var loadNextPageCallback: (() -> Unit)? = null
    var hasMore = false
        private set

    open fun getConcatConfig(): ConcatAdapter.Config = PageLoaderAdapter.defaultConfig

    fun submitPage(page: List<Any>, refresh: Boolean, hasMore: Boolean) {
        this.hasMore = hasMore
        if (refresh) {
            items.clear()
            items.addAll(page)
            notifyDataSetChanged()
        } else if (page.isNotEmpty()) {
            items.addAll(page)
            notifyItemRangeInserted(items.size - page.size, page.size)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty() && hasMore && position == itemCount - 1) loadNextPageCallback?.invoke()
        onBindViewHolder(holder, position)
    }
}
