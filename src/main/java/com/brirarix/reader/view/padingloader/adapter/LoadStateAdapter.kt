/*
 * Shows at most one footer row, present only while the state is Loading or Error, and subclasses
 * pick its view type and create and bind its holder for the current state. Changing loadState
 * tells the RecyclerView which single change happened to row 0, and a holder created in the Error
 * state retries on click.
 */
package com.brirarix.reader.view.padingloader.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.view.padingloader.LoadState

abstract class LoadStateAdapter<VH : ViewHolder> : Adapter<VH>() {
    var retryAction: (() -> Unit)? = null

    /** Setting it adds, changes or removes the footer row, telling the list which. */
    var loadState: LoadState = LoadState.NotLoading
        set(value) {
            // Example: NotLoading to Loading inserts row 0, Loading to Error changes it, Error to
            // NotLoading removes it, and NotLoading to NotLoading notifies nothing.
            val had = isLoadingOrError(field)
            val has = isLoadingOrError(value)
            field = value
            when {
                had && !has -> notifyItemRemoved(0)
                !had && has -> notifyItemInserted(0)
                has -> notifyItemChanged(0)
            }
        }

    final override fun getItemCount(): Int {
        return if (isLoadingOrError(loadState)) {
            1
        } else {
            0
        }
    }

    final override fun getItemViewType(position: Int): Int {
        return getLoadStateViewType(loadState)
    }

    abstract fun getLoadStateViewType(loadState: LoadState): Int

    final override fun onBindViewHolder(holder: VH, position: Int) {
        bindLoadState(holder, loadState)
    }

    abstract fun bindLoadState(holder: VH, loadState: LoadState)

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = createLoadStateViewHolder(parent, loadState)
        // The click listener is attached only when the holder is created in the Error state; a
        // holder created while Loading and later bound for Error gets none.
        if (loadState is LoadState.Error) {
            holder.itemView.setOnClickListener {
                retryAction?.invoke()
            }
        }
        @Suppress("UNCHECKED_CAST")
        return holder as VH
    }

    abstract fun createLoadStateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): CommonLoadStateAdapter.LoadStateViewHolder

    companion object {

        internal fun isLoadingOrError(loadState: LoadState): Boolean {
            return loadState is LoadState.Loading || loadState is LoadState.Error
        }
    }
}
