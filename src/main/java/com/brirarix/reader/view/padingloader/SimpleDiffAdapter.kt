/*
 * RecyclerView adapter whose rows live in a lazily built PagingState, not in the adapter itself.
 * submitList starts a coroutine through launchTask. It runs in the view tree's lifecycle scope
 * when one was found on attach, and otherwise in PagingState.defaultScope. The coroutine applies
 * the list inside the state's runner. getCurrentList and getItem prefer the pending list over the
 * current one, so the item count already reflects a submission still in progress.
 */
package com.brirarix.reader.view.padingloader

import androidx.annotation.CallSuper
import androidx.annotation.IntRange
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

abstract class SimpleDiffAdapter<T : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    companion object {
        @JvmStatic
        suspend fun <E : Any> submitListSuspend(adapter: SimpleDiffAdapter<E, *>, list: List<E>) {
            val differ = adapter.getDiffState()
            differ.runner.runInIsolation(0) {
                differ.applyList(list)
            }
        }
    }

    private var lifecycleScope: LifecycleCoroutineScope? = null

    @CallSuper
    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This stays null when no lifecycle owner is found, and launchTask then falls back to the
        // default scope.
        lifecycleScope = recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    private val workerDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * SimpleItemCallback compares items with equals and never reports equal contents, so rows that
     * match are always treated as changed.
     */
    private val diffState: Lazy<PagingState<T>> = lazy {
        PagingState(
            workerDispatcher,
            mainDispatcher,
            SimpleItemCallback() as DiffUtil.ItemCallback<T>,
            this
        )
    }

    // 每次启动任务时递增，只有最新的任务会执行
    private val taskCounter = AtomicInteger(0)

    fun getDiffState(): PagingState<T> {
        return diffState.value
    }

    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job {
        val taskId = taskCounter.incrementAndGet()
        val scope: CoroutineScope = lifecycleScope ?: PagingState.defaultScope
        return scope.launch {
            // Suppose task 2 is launched before task 1's coroutine reaches this check. Task 1 then
            // reads 2 and skips its block. A block that has already started is not cancelled by a
            // newer task.
            if (taskId == taskCounter.get()) {
                block()
            }
        }
    }

    /**
     * 提交整个数据集合的更新
     * */
    fun submitList(newList: List<T>): Job {
        return launchTask {
            submitListSuspend(this@SimpleDiffAdapter, newList)
        }
    }

    fun getCurrentList(): List<T> {
        val differ = getDiffState()
        return differ.pendingList ?: differ.currentList
    }

    fun getCurrentListCopy(): MutableList<T> {
        return getCurrentList().toMutableList()
    }

    fun getItem(@IntRange(from = 0) position: Int): T {
        val differ = getDiffState()
        val pending = differ.pendingList
        return when {
            // While a list is pending, positions past its end fall back to the current list.
            pending == null -> differ.currentList[position]
            position < pending.size -> pending[position]
            else -> differ.currentList[position]
        }
    }

    final override fun getItemCount(): Int {
        return getCurrentList().size
    }
}
