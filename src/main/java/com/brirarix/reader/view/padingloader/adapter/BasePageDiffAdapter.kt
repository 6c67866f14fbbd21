/*
 * Bridges page loading to a PagingState: each load request reports Loading or NotLoading to the
 * listeners, then launches a coroutine that submits the page composite to the state unless a newer
 * request was made in the meantime. Row count and next-page triggering read the state's pending
 * list before its current list. The launch scope comes from the RecyclerView's lifecycle owner
 * once the adapter is attached.
 */
package com.brirarix.reader.view.padingloader.adapter

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.PagingState
import coroutine.AppScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paging.PageComposite

abstract class BasePageDiffAdapter<T, VH : ViewHolder>(
    open val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    open val workerDispatcher: CoroutineDispatcher = Dispatchers.Default
) : PageLoaderAdapter<T, VH>() {

    private val lazyState = lazy { PagingState<T>(this) }

    internal val state: PagingState<T> get() = lazyState.value

    final override fun getItemCount(): Int {
        // Before the first submit, the rows come from currentList, so the list already has a
        // size.
        return (state.pendingList ?: state.currentList).size
    }

    final override fun loadNextPageIfNeeded(position: Int) {
        // A non-null pending list suppresses next-page requests; they resume once it is null
        // again.
        if (state.pendingList == null) {
            super.loadNextPageIfNeeded(position)
        }
    }

    private val requestCounter = AtomicInteger()

    var lifecycleScope: LifecycleCoroutineScope? = null

    override fun loadPages(composite: PageComposite, refresh: Boolean): Any {
        return launchLoadPages(composite, refresh)
    }

    open fun launchLoadPages(
        composite: PageComposite,
        refresh: Boolean
    ): Job {
        dispatchLoadState(if (composite.loading) LoadState.Loading else LoadState.NotLoading)
        val loadBlock: suspend () -> Unit = {
            state.submit(composite, refresh)
        }
        // Example: two calls in quick succession take ids 1 and 2; if the first coroutine starts
        // after the second call, it reads 2 and skips its submit. The check runs only at the
        // start, so a submit already under way is not stopped.
        val requestId = requestCounter.incrementAndGet()
        // Falls back to AppScope when the adapter has no view-tree lifecycle.
        return (lifecycleScope ?: AppScope).launch {
            // a newer request supersedes this one
            if (requestId == requestCounter.get()) {
                loadBlock()
            }
        }
    }

    @CallSuper
    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Overwritten on every attach, including with null when the view tree has no owner.
        lifecycleScope = recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    class ItemCallback<T:Any> : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem == newItem
        }

        /**
         * Always false, so each item matched by equality is reported as changed and rebound.
         */
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return false
        }
    }
}
