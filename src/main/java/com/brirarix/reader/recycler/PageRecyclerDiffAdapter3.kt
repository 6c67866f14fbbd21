package com.brirarix.reader.recycler

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffAdapter

/** A paged, diffed list of one row type; pages holds the list being applied (pageItems) and the list shown (items). */
abstract class PageRecyclerDiffAdapter3<T>(private val viewType: Int) : BasePageDiffAdapter<T, RecyclerView.ViewHolder>() {

    class Pages<T>(val pageItems: List<T>?, val items: List<T>)

    val pages: Pages<T> get() = Pages(state.pendingList, state.currentList)

    abstract fun concatConfig(): ConcatAdapter.Config

    override val concatConfig: ConcatAdapter.Config get() = concatConfig()

    override fun getItemViewType(position: Int): Int = viewType
}
