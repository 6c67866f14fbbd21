package com.brirarix.reader.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemLoadStateBinding
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.LoadStateAdapter

/** A paged list's footer: a spinner while the next page loads, a tap-to-retry line when it failed. */
class CommonLoadStateAdapter : LoadStateAdapter<CommonLoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(val binding: ItemLoadStateBinding) : RecyclerView.ViewHolder(binding.root)

    /** Loading and failed rows differ in type, so a failed row is made anew (with its retry tap). */
    override fun getLoadStateViewType(loadState: LoadState): Int = if (loadState is LoadState.Error) 1 else 0

    override fun createLoadStateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(ItemLoadStateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindLoadState(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.binding.progressView.isVisible = loadState is LoadState.Loading
        holder.binding.messageView.setText(
            if (loadState is LoadState.Error) R.string.load_state_retry else R.string.load_state_loading
        )
    }
}
