package com.brirarix.reader.recycler

import androidx.recyclerview.widget.RecyclerView
import callback.ClickCallback

/** A plain list adapter over items, replaced whole. */
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Any>()

    /** Where a tap on a book of the list goes. */
    var clickCallback: ClickCallback? = null

    fun submitItems(list: List<*>?) {
        items.clear()
        list?.filterNotNullTo(items)
        notifyDataSetChanged()
    }

    fun replaceItems(list: List<*>?) = submitItems(list)

    override fun getItemCount(): Int = items.size
}
