/*
 * Binds the shelf books as a diffing list and keeps the edit-mode marks itself, as a set of
 * bookIds. Turning editing off clears the marks, and any change to editing rebinds every row so
 * the check marks appear or vanish. selectedItems reads the marks back in list order.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookShelfBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import image.CoverImageLoader
import shelf.ShelfBookItem

class BookShelfViewHolder(val binding: ItemBookShelfBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The shelf's books. While editing, a tap marks or unmarks a book; otherwise it opens it, and a long press
 * asks for edit mode.
 */
class BookShelfAdapter : SimpleDiffAdapter<ShelfBookItem, BookShelfViewHolder>() {
    var onBookClick: ((ShelfBookItem) -> Unit)? = null
    var onLongClick: (() -> Unit)? = null
    /**
     * Keyed by bookId, so a mark follows its book across list updates, and items sharing an id
     * share one mark.
     */
    private val selected = LinkedHashSet<Int>()

    var editing = false
        set(value) {
            field = value
            if (!value) selected.clear()
            notifyDataSetChanged()
        }

    /**
     * Marked ids no longer in the current list are left out here.
     */
    fun selectedItems(): List<ShelfBookItem> = getCurrentList().filter { it.bookId in selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookShelfViewHolder(ItemBookShelfBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookShelfViewHolder, position: Int) {
        val item = getItem(position)
        CoverImageLoader.load(item.cover, holder.binding.coverView)
        holder.binding.titleView.text = item.title
        holder.binding.checkView.isVisible = editing
        holder.binding.checkView.isActivated = item.bookId in selected
        holder.itemView.setOnClickListener {
            if (editing) {
                // remove returns false when the id was not marked, so one tap adds the mark and
                // the next removes it.
                if (!selected.remove(item.bookId)) selected.add(item.bookId)
                // Only the tapped row is rebound to show its new check state.
                notifyItemChanged(holder.bindingAdapterPosition)
            } else {
                onBookClick?.invoke(item)
            }
        }
        holder.itemView.setOnLongClickListener {
            onLongClick?.invoke()
            // Returning true consumes the long press, so no tap follows it.
            true
        }
    }
}
