/*
 * Binds search results into a RecyclerView: each row inflates an ItemSearchResultBinding, and
 * onBindViewHolder picks the model from the paging state and fills in the cover, title,
 * description, author and up to two tags. Row clicks pass the bound model to the listener field;
 * while it is null, clicks do nothing.
 */
package com.brirarix.reader.ui.search.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import yc.ChapterInfoHolder
import com.brirarix.reader.databinding.ItemSearchResultBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.recycler.PageRecyclerDiffAdapter3
import image.CoverImageLoader

class SearchResultAdapter : PageRecyclerDiffAdapter3<BookLibraryChildModel>(0) {

    /**
     * Returned by concatConfig, so a ConcatAdapter that includes this adapter uses the default
     * config.
     */
    @JvmField
    val config: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    override fun concatConfig(): ConcatAdapter.Config {
        return config
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val searchHolder = holder as SearchResultViewHolder
        val pagingState = pages
        val pageItems = pagingState.pageItems
        val list = pagingState.items
        // Prefer the loaded page items, fall back to the full list
        val model = pageItems?.let {
            // Past the end of the page items, the same position indexes the full list: with 20
            // page items, position 25 reads list[25].
            if (position < pageItems.size) {
                pageItems[position]
            } else {
                list[position]
            }
        } ?: list[position]

        val binding = searchHolder.binding
        CoverImageLoader.loadCover(model.bookId, model.coverUrl, binding.coverView)
        binding.titleView.text = SearchResultViewHolder.createSpannable(model.title)
        // A null description or author becomes an empty string before the spannable is built.
        binding.descView.text = SearchResultViewHolder.createSpannable(model.description ?: "")
        binding.authorView.text = SearchResultViewHolder.createSpannable(model.author ?: "")

        val tags = model.tags
        val tagView2 = binding.tagView2
        val tagView1 = binding.tagView1
        // Only the first two tags are shown. Unused tag views are hidden and cleared so that a
        // recycled row keeps no old tag text.
        if (tags.size >= 2) {
            tagView1.visibility = View.VISIBLE
            tagView2.visibility = View.VISIBLE
            tagView1.setText(tags[0].name)
            tagView2.setText(tags[1].name)
        } else if (tags.size == 1) {
            tagView1.visibility = View.VISIBLE
            tagView2.visibility = View.GONE
            tagView1.setText(tags[0].name)
            tagView2.setText("")
        } else {
            tagView1.visibility = View.GONE
            tagView2.visibility = View.GONE
            tagView1.setText("")
            tagView2.setText("")
        }

        // The click listener is set again on every bind so that a recycled row reports its current
        // model.
        searchHolder.itemView.setOnClickListener {
            listener?.invoke(model)
        }
    }

    @JvmField
    var listener: ((ChapterInfoHolder) -> Unit)? = null
}
