/*
 * Binds each book entry in items into one grid cell. The cover is loaded through CoverImageLoader
 * keyed by id, and the title is drawn bold. An optional description line is shown or hidden, and
 * its color depends on a highlight flag. Tapping a cell hands its BookLibraryChildModel to
 * onItemClick.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemBookstoreTagItemBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.recycler.BaseRecyclerAdapter
import callback.ClickCallback
import image.CoverImageLoader

class BookStoreTagCategoryItemAdapter : BaseRecyclerAdapter() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BookStoreTagCategoryItemViewHolder(
            ItemBookstoreTagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
        with(holder as BookStoreTagCategoryItemViewHolder) {
            // Every entry in items must be a BookLibraryChildModel; any other type fails this
            // cast.
            val item = items[adapterPosition] as BookLibraryChildModel
            // The callback is read once per bind, so a listener set later reaches a row only after
            // that row is bound again.
            val listener = onItemClick
            binding.apply {
                CoverImageLoader.load(
                    id = item.id,
                    coverUrl = item.cover,
                    view = coverView
                )
                titleView.text = item.title
                titleView.paint.isFakeBoldText = true
                val ext = item.ext
                // Recycled cells keep their old state, so both branches set visibility. A null ext
                // or an empty text hides the line with GONE, so it takes no space.
                if (ext != null && !TextUtils.isEmpty(ext.text)) {
                    descView.visibility = View.VISIBLE
                    descView.text = ext.text
                    // Only highlight == 1 picks the highlight color; 0, 2 or any other value falls
                    // back to theme_text_40.
                    val desColor = if (ext.highlight == 1) {
                        R.color.brirarix_book_highlight_text_color
                    } else {
                        R.color.theme_text_40
                    }
                    descView.setTextColor(
                        ContextCompat.getColor(
                            descView.context,
                            desColor
                        )
                    )
                } else {
                    descView.visibility = View.GONE
                }
                root.setOnClickListener {
                    listener?.onClick(item)
                }
            }
        }
    }

    var onItemClick: ClickCallback? = null

}
