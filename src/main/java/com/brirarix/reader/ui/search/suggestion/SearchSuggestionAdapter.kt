/*
 * Binds search suggestions of three kinds into one shared row layout: book titles, tags and
 * authors. The fragment feeds it lists of SuggestionItem and sets keyword first. Each bind sets
 * the row's tag label, icon and title, and highlights the keyword through
 * SearchSuggestionViewHolder.highlightKeyword when the keyword is non-empty. A book row's click
 * passes its model to itemClickListener, while a tag or author row passes its text to
 * keywordClickListener.
 */
package com.brirarix.reader.ui.search.suggestion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import yc.ChapterInfoHolder
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemSearchSuggestionBinding
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment.SuggestionItem
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter

class SearchSuggestionAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * When empty, titles are shown without highlighting. It is read at bind time, so it must be
     * set before a list is submitted for the new rows to use it.
     */
    var keyword: String = ""
    var keywordClickListener: ((String) -> Unit)? = null
    var itemClickListener: ((ChapterInfoHolder) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchSuggestionViewHolder(
            ItemSearchSuggestionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume every row uses the one view type and every list item is a
        // SuggestionItem; any other item throws ClassCastException.
        val viewHolder = holder as SearchSuggestionViewHolder
        val item = getItem(position) as SuggestionItem
        val dataBinding = viewHolder.binding
        // The click handlers use the listeners that are set at bind time
        val keywordClick = keywordClickListener
        val itemClick = itemClickListener

        when (item) {
            is SuggestionItem.SearchSuggestContent -> {
                // Rows are recycled between kinds, so the tag label is hidden and cleared here
                // rather than left over from a tag or author row.
                dataBinding.tagView.isVisible = false
                dataBinding.tagView.text = ""
                dataBinding.tagIamge.setImageResource(R.drawable.ic_search_book)
                dataBinding.titleView.text = if (keyword.isEmpty()) {
                    item.model.title
                } else {
                    viewHolder.highlightKeyword(item.model.title, keyword)
                }
                dataBinding.root.setOnClickListener {
                    itemClick?.invoke(item.model)
                }
            }

            is SuggestionItem.SearchSuggestTag -> {
                dataBinding.tagView.isVisible = true
                dataBinding.tagView.text = "标签"
                dataBinding.tagIamge.setImageResource(R.drawable.ic_search_tag)
                dataBinding.titleView.text = if (keyword.isEmpty()) {
                    item.model.content
                } else {
                    viewHolder.highlightKeyword(item.model.content, keyword)
                }
                // Tag and author rows hand back plain text, for example "fantasy", instead of a
                // model.
                dataBinding.root.setOnClickListener {
                    keywordClick?.invoke(item.model.content)
                }
            }

            is SuggestionItem.SearchSuggestAuthor -> {
                dataBinding.tagView.isVisible = true
                dataBinding.tagView.text = "作者"
                dataBinding.tagIamge.setImageResource(R.drawable.ic_search_author)
                dataBinding.titleView.text = if (keyword.isEmpty()) {
                    item.model.searchValue
                } else {
                    viewHolder.highlightKeyword(item.model.searchValue, keyword)
                }
                dataBinding.root.setOnClickListener {
                    keywordClick?.invoke(item.model.searchValue)
                }
            }
        }
    }

}
