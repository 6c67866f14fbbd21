/*
 * Holds the two adapters of a category page, both showing plain TextViews built from a list of
 * CategoryItem. The left adapter expects only headers and marks the row at selectedPosition as
 * activated, passing each tap on with the row's current position. The right adapter mixes headers
 * and tags, and uses the layout resource id itself as the view type, so one holder class covers
 * both kinds.
 */
package com.brirarix.reader.ui.bookcategory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import category.CategoryItem
import com.brirarix.quge.R

/**
 * Both adapters inflate layouts whose root must be a TextView; otherwise the cast throws.
 */
class CategoryTextViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

/** The category page's left column: the categories; the selected one shows activated, a tap goes to listener. */
class BookCategoryStyleSexTagAdapter(private val listener: OnHeaderClickListener) : RecyclerView.Adapter<CategoryTextViewHolder>() {

    fun interface OnHeaderClickListener {
        fun onClick(header: CategoryItem.Header, position: Int)
    }

    private val items = ArrayList<CategoryItem>()
    /**
     * setItems leaves this as it is, so after a shorter list it can point past the end, and then
     * no row is activated.
     */
    var selectedPosition = 0

    fun setItems(list: List<CategoryItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryTextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_tab_tab, parent, false) as TextView)

    override fun onBindViewHolder(holder: CategoryTextViewHolder, position: Int) {
        // Only Header items may be in this list, since the cast throws on a Tag.
        val header = items[position] as CategoryItem.Header
        holder.view.text = header.name
        holder.view.isActivated = position == selectedPosition
        // bindingAdapterPosition is read at tap time, so the position stays right even if rows
        // moved after binding.
        holder.view.setOnClickListener { listener.onClick(header, holder.bindingAdapterPosition) }
    }
}

/** The category page's content: each category's header (a whole row) over its tags; a tag tap goes to onTagClick. */
class BookCategoryContentAdapter(private val onTagClick: (CategoryItem.Tag) -> Unit) : RecyclerView.Adapter<CategoryTextViewHolder>() {
    val items = ArrayList<CategoryItem>()

    fun setItems(list: List<CategoryItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates that id directly.
     */
    override fun getItemViewType(position: Int) = if (items[position] is CategoryItem.Header) R.layout.item_category_header else R.layout.item_classify_tag

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryTextViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false) as TextView)

    override fun onBindViewHolder(holder: CategoryTextViewHolder, position: Int) {
        when (val item = items[position]) {
            is CategoryItem.Header -> holder.view.text = item.name
            is CategoryItem.Tag -> {
                holder.view.text = item.name
                // Headers set no listener. The two kinds use different view types, so a header row
                // never reuses a tag's holder along with its listener.
                holder.view.setOnClickListener { onTagClick(item) }
            }
        }
    }
}
