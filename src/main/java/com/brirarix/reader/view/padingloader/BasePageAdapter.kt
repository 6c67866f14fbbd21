/*
 * Adapter base that keeps paged rows in its own list and gives RecyclerView its count from that
 * list. loadPages casts the generic composite to PageResult and passes it to applyPageData.
 * applyPageData reports a load state, then either replaces the whole list or appends one page.
 */
package com.brirarix.reader.view.padingloader

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter
import paging.PageComposite
import paging.PageResult

abstract class BasePageAdapter<T, VH : RecyclerView.ViewHolder> : PageLoaderAdapter<T, VH>() {

    private val items = ArrayList<T>()

    @Suppress("UNCHECKED_CAST")
    override fun loadPages(composite: PageComposite, isInitialLoad: Boolean) {
        applyPageData(composite as PageResult<T>, isInitialLoad)
    }

    @Synchronized
    open fun applyPageData(composite: PageResult<T>, isInitialLoad: Boolean) {
        // The state is set from hasMore before the rows are applied: Loading when more pages
        // remain, otherwise NotLoading.
        dispatchLoadState(if (composite.hasMore) LoadState.Loading else LoadState.NotLoading)
        if (isInitialLoad ) {
            items.clear()
            // An initial load needs non-null data, because a null list throws here. Later pages
            // with null or empty data are skipped.
            items.addAll(composite.data!!)
            notifyDataSetChanged()
        } else {
            composite.data?.takeIf {
                it.isNotEmpty()
            }?.let {
                val addedCount = it.size
                // Only the new range is signalled. For example, with 20 rows held and 10 added,
                // this calls notifyItemRangeInserted(20, 10).
                val updateIndex = items.size
                items.addAll(it)
                notifyItemRangeInserted(updateIndex, addedCount)
            }
        }
    }

    final override fun getItemCount(): Int = items.size
}
