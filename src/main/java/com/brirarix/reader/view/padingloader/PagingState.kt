package com.brirarix.reader.view.padingloader

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coroutine.AppScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import paging.PageComposite

/**
 * An adapter's list: the one shown (currentList) and, while its changes are handed to the adapter, the one
 * replacing it (pendingList). A new list is diffed against the shown one on the worker and applied on main.
 */
class PagingState<T>(
    private val worker: CoroutineDispatcher,
    private val main: CoroutineDispatcher,
    private val callback: DiffUtil.ItemCallback<T>,
    private val adapter: RecyclerView.Adapter<*>,
) {
    @Suppress("UNCHECKED_CAST")
    constructor(adapter: RecyclerView.Adapter<*>) :
        this(Dispatchers.Default, Dispatchers.Main, SimpleItemCallback() as DiffUtil.ItemCallback<T>, adapter)

    val runner = SingleRunner()

    var pendingList: List<T>? = null
        private set

    var currentList: List<T> = emptyList()
        private set

    @Suppress("UNCHECKED_CAST")
    suspend fun applyList(list: List<T>) {
        val old = currentList
        val result = withContext(worker) {
            DiffUtil.calculateDiff(
                ComputeDiffCallback(old.size, list.size, old as List<Any>, list as List<Any>, callback as DiffUtil.ItemCallback<Any>)
            )
        }
        withContext(main) {
            pendingList = list
            currentList = list
            result.dispatchUpdatesTo(adapter)
            pendingList = null
        }
    }

    /** Shows the composite's page: in place of the list on a refresh, else after it. */
    @Suppress("UNCHECKED_CAST")
    suspend fun submit(composite: PageComposite, refresh: Boolean) {
        val page = composite.data.orEmpty() as List<T>
        runner.runInIsolation(0) { applyList(if (refresh) page else currentList + page) }
    }

    /** Runs one block at a time; a new block cancels the one running, so the latest list wins. */
    class SingleRunner {
        private val mutex = Mutex()
        private var running: Job? = null

        suspend fun runInIsolation(priority: Int, block: suspend () -> Unit) = coroutineScope {
            val job = coroutineContext[Job]
            synchronized(this@SingleRunner) {
                running?.cancel()
                running = job
            }
            mutex.withLock { block() }
        }
    }

    companion object {
        val defaultScope: CoroutineScope get() = AppScope
    }
}
