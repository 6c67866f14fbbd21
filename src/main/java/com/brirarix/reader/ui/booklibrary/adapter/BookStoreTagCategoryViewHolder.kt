/*
 * Holds one library section: a horizontal tab strip above a four-column book grid for the chosen
 * tab. The init block wires both RecyclerViews once and gives the grid the RecycledViewPool passed
 * in. That lets book cells be reused across holders sharing that pool. bindSection clamps the
 * section's tabIndex and hands titles and the selected index to the tab adapter. It then either
 * fills the grid from the chosen tab's section or shows the loader.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brirarix.reader.databinding.BookstoreTagCategoryBinding
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.recycler.GridSpace2ItemDecoration
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import utils.DensityUtils.dp
import kotlin.LazyThreadSafetyMode

class BookStoreTagCategoryViewHolder(
    val binding: BookstoreTagCategoryBinding,
    pool: RecyclerView.RecycledViewPool,
    val onSectionClick: ((BookLibrarySectionModel, Int) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * NONE skips locking; both adapters are first touched from init, on the thread that builds the
     * holder.
     */
    val itemAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BookStoreTagCategoryItemAdapter()
    }

    val tabAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BookStoreTagCategoryTabAdapter()
    }

    fun bindSection(
        itemModel: BookLibraryItemModel,
        position: Int,
        list: List<BookLibraryItemModel>,
        titles: List<String>,
        onSectionClick: ((BookLibrarySectionModel, Int) -> Unit)?
    ) {
        // A stale tabIndex, such as 3 when list holds 2 entries, resets to 0. list must hold at
        // least one entry for the lookup below.
        if (itemModel.tabIndex >= list.size) {
            itemModel.tabIndex = 0
        }
        // The index is set before submitList, so tab binds started by the new list mark the right
        // tab. Titles are read as parallel to list through this same index.
        tabAdapter.selectedIndex = itemModel.tabIndex
        tabAdapter.submitList(titles)
        val tabItem = list[itemModel.tabIndex]
        val section = tabItem.section
        val books = section?.books
        // When there are no books, the grid turns INVISIBLE and keeps its space. The method
        // parameter, not the constructor property, decides whether the loader shows. When section
        // is non-null, the loader asks onSectionClick to load it with the given position.
        if (books.isNullOrEmpty()) {
            binding.recyclerView.visibility = View.INVISIBLE
            binding.loadingView.run {
                if (onSectionClick != null) {
                    visibility = View.VISIBLE
                    if (section != null) {
                        onSectionClick(section, position)
                    }
                } else {
                    visibility = View.GONE
                }
            }
        } else if (books.isNotEmpty()) {
            binding.loadingView.visibility = View.GONE
            binding.recyclerView.apply {
                visibility = View.VISIBLE
                itemAdapter.submitItems(books)
                // Each bind that has books returns the grid to its first cell.
                scrollToPosition(0)
            }
        } else {
            binding.recyclerView.visibility = View.INVISIBLE
            binding.loadingView.visibility = View.GONE
        }
    }

    init {
        binding.tabRecyclerView.apply {
            // One span along a horizontal axis lays the tabs out as a single scrolling row.
            layoutManager =
                GridLayoutManagerFixed(itemView.context, 1, RecyclerView.HORIZONTAL)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            this.adapter = tabAdapter
        }

        binding.recyclerView.apply {
            setRecycledViewPool(pool)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManagerFixed(
                itemView.context,
                4
            )
            // Checking the count keeps the spacing from being added twice if a decoration is
            // already attached.
            if (itemDecorationCount < 1) {
                addItemDecoration(
                    GridSpace2ItemDecoration(0).apply {
                        horizontalSpacing = dp(20)
                        verticalSpacing = dp(16)
                    }
                )
            }
            this.adapter = itemAdapter
            isNestedScrollingEnabled = false
        }

    }
}
