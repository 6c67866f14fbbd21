/*
 * Base adapter that broadcasts load states to registered listeners and asks for the next page when
 * the last row gets a full bind. Its own first listener mirrors each dispatched state into
 * loadState, which the next-page check reads. Subclasses supply loadPages and the ConcatAdapter
 * config.
 */
package com.brirarix.reader.view.padingloader.adapter

import android.util.Log
import androidx.recyclerview.widget.ConcatAdapter.Config
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.brirarix.reader.view.padingloader.LoadState
import java.util.concurrent.CopyOnWriteArrayList
import paging.PageComposite

abstract class PageLoaderAdapter<T, VH : ViewHolder> : Adapter<ViewHolder>() {
    open var loadNextPageCallback: (() -> Unit)? = null
    private val stateListeners = CopyOnWriteArrayList<(LoadState) -> Unit>()
    var loadState: LoadState = LoadState.NotLoading
        private set

    init {
        // Registered first, so loadState is already updated when later listeners run.
        stateListeners.add {
            loadState = it
        }
    }

    open fun loadNextPageIfNeeded(position: Int) {
        val loadNextPage = loadNextPageCallback ?: return
        val loading = loadState is LoadState.Loading
        // Fires only for the last row while the state is Loading: with 20 rows, position 19 gives
        // 0 and loads, while position 18 gives 1 and does not.
        if (loading && itemCount - position - 1 <= 0) {
            Log.e(
                "PageRecyclerAdapter3 ",
                "触发加载下一页 position = $position , itemCount = $itemCount"
            )
            loadNextPage()
        }
    }

    /** Hands each new load state to listener (a LoadStateAdapter footer, a host's empty view...). */
    fun addLoadStateListener(listener: (LoadState) -> Unit) {
        stateListeners.add(listener)
    }

    @Synchronized
    internal fun dispatchLoadState(newState: LoadState) {
        stateListeners.forEach {
            it(newState)
        }
    }

    abstract fun loadPages(
        composite: PageComposite,
        refresh: Boolean
    ): Any

    abstract val concatConfig: Config

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Partial rebinds that carry payloads do not count as reaching the row.
        if (payloads.isEmpty()) {
            loadNextPageIfNeeded(position)
        }
        @Suppress("UNCHECKED_CAST")
        super.onBindViewHolder(holder as VH, position, payloads)
    }

    companion object {
        val defaultConfig: Config get() = lazyConfig.value

        private val lazyConfig = lazy {
            Config.Builder().apply {
                // Built once and shared; isolated view types keep each adapter's view type ids
                // separate inside a ConcatAdapter.
                setIsolateViewTypes(true)
            }.build()
        }
    }
}
