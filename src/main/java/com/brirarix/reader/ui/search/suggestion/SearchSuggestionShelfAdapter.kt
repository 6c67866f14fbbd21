/*
 * Shows shelf books in the search suggestion screen, loading each cover through CoverImageLoader
 * and sending a row click to itemClickListener with that ShelfBookItem.
 */
package com.brirarix.reader.ui.search.suggestion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import yc.ChapterInfoHolder
import com.brirarix.reader.databinding.ItemSearchSuggestionShelfBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import image.CoverImageLoader
import shelf.ShelfBookItem

class SearchSuggestionShelfAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {
    var itemClickListener: ((ChapterInfoHolder) -> Unit)? = null
    /**
     * When false, only the first row shows its content view; when true, every row does.
     */
    var showContent: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchSuggestionShelfViewHolder(
            ItemSearchSuggestionShelfBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as ShelfBookItem
       holder as SearchSuggestionShelfViewHolder

        val dataBinding = holder.binding
        CoverImageLoader.load(item.cover, dataBinding.imgBookCover)

        // Each branch sets visibility explicitly because recycled rows keep the state of their
        // last bind. For example, a holder moved from position 0 to 3 is hidden again unless
        // showContent is true.
        if (position == 0) {
            dataBinding.contentView.isVisible = true
        } else if (showContent) {
            dataBinding.contentView.isVisible = true
        } else {
            dataBinding.contentView.isVisible = false
        }

        dataBinding.titleView.text = item.title
        dataBinding.descView.text = item.desc
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

}
