/*
 * Holds the view holders of the book library's cards and the small adapter that lists a card's
 * books. Cards that show several books host an inner RecyclerView set up by inner: a grid when
 * span is above 1, a list otherwise, with nested scrolling off. The caller passes in a
 * RecycledViewPool, so book rows can be reused across cards. A rank card binds the books of its
 * selected tab and, when that tab has none, asks onSectionClick to fetch them. A tag-category tab
 * tap records the pick on the card's model and rebinds the holder.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import callback.ClickCallback
import com.brirarix.reader.databinding.BookstoreDoubleColumnBinding
import com.brirarix.reader.databinding.BookstoreGussBannerItemBinding
import com.brirarix.reader.databinding.BookstoreHighItemBinding
import com.brirarix.reader.databinding.BookstoreRankListItemBinding
import com.brirarix.reader.databinding.BookstoreSingleColumnBinding
import com.brirarix.reader.databinding.ItemBookStoreTabTabBinding
import com.brirarix.reader.databinding.ItemBookstoreTagItemBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.recycler.BaseRecyclerAdapter
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import image.CoverImageLoader

class BookStoreTagCategoryItemViewHolder(val binding: ItemBookstoreTagItemBinding) : RecyclerView.ViewHolder(binding.root)

class BookStoreTagCategoryTabViewHolder(val binding: ItemBookStoreTabTabBinding) : RecyclerView.ViewHolder(binding.root)

class BookStoreSingleColumnViewHolder(val binding: BookstoreSingleColumnBinding) : RecyclerView.ViewHolder(binding.root)

class BookStoreGussBannerViewHolder(val binding: BookstoreGussBannerItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A card's inner list of books: cover, title and extra line; a tap goes to clickCallback. */
class BookStoreBookAdapter : BaseRecyclerAdapter() {
    /**
     * Every row uses the tag-item layout, whatever the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BookStoreTagCategoryItemViewHolder(ItemBookstoreTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items must be BookLibraryChildModel; the cast throws otherwise.
        val book = items[position] as BookLibraryChildModel
        val binding = (holder as BookStoreTagCategoryItemViewHolder).binding
        CoverImageLoader.loadCover(book.bookId, book.cover, binding.coverView)
        binding.titleView.text = book.title
        binding.descView.text = book.ext?.text
        // Hidden when ext or its text is null or empty, so a recycled row does not keep an old
        // line.
        binding.descView.isVisible = !book.ext?.text.isNullOrEmpty()
        // clickCallback is read at tap time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener { clickCallback?.onClick(book) }
    }
}

/** Sets an inner list's manager, adapter and shared row pool. */
private fun RecyclerView.inner(context: Context, pool: RecyclerView.RecycledViewPool, adapter: BookStoreBookAdapter, span: Int) {
    // A span of 1 gives a vertical list, and 2 or 3 give a grid, as the rank, double-column and
    // high holders use.
    layoutManager = if (span > 1) GridLayoutManagerFixed(context, span) else LinearLayoutManagerFixed(context)
    // Rows scrolled out of one card can be reused by any other list that shares this pool.
    setRecycledViewPool(pool)
    // The inner list does not scroll on its own, so scrolling is left to the outer list.
    isNestedScrollingEnabled = false
    this.adapter = adapter
}

class BookStoreDoubleColumnViewHolder(val binding: BookstoreDoubleColumnBinding, pool: RecyclerView.RecycledViewPool) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * itemAdapter is the Lazy object itself, not a delegate, so callers read itemAdapter.value.
     * The first read creates the adapter and wires a two-column grid.
     */
    val itemAdapter = lazy(LazyThreadSafetyMode.NONE) {
        BookStoreBookAdapter().also { binding.recyclerView.inner(binding.root.context, pool, it, 2) }
    }
}

class BookStoreHighViewHolder(val binding: BookstoreHighItemBinding, pool: RecyclerView.RecycledViewPool) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Same as the double-column holder, but with three columns.
     */
    val itemAdapter = lazy(LazyThreadSafetyMode.NONE) {
        BookStoreBookAdapter().also { binding.recyclerView.inner(binding.root.context, pool, it, 3) }
    }
}

/** A rank card: tabs (the ranks) over the selected rank's books; a rank without books asks onSectionClick to load it. */
class BookStoreBookRankListViewHolder(
    val binding: BookstoreRankListItemBinding,
    pool: RecyclerView.RecycledViewPool,
    val onSectionClick: ((BookLibrarySectionModel, Int) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Built eagerly, so the rank card's single-column list is wired as soon as the holder is
     * created.
     */
    val itemAdapter = BookStoreBookAdapter().also { binding.recyclerView.inner(binding.root.context, pool, it, 1) }

    @Suppress("UNUSED_PARAMETER")
    fun bindSection(
        model: BookLibraryItemModel,
        position: Int,
        subItems: List<BookLibraryItemModel>,
        categoryKey: String,
        clickCallback: ClickCallback,
        onSectionClick: ((BookLibrarySectionModel, Int) -> Unit)?,
    ) {
        // Resets a stale pick and writes the reset back into the model; for example, tabIndex 4
        // with 3 tabs falls back to tab 0.
        if (model.tabIndex >= subItems.size) model.tabIndex = 0
        val section = subItems.getOrNull(model.tabIndex)?.section
        itemAdapter.clickCallback = clickCallback
        itemAdapter.replaceItems(section?.books)
        // The loading view shows only when a fetch will be asked for: the tab exists, it has no
        // books, and a handler was given.
        binding.loadingView.visibility = if (section != null && section.books.isEmpty() && onSectionClick != null) View.VISIBLE else View.GONE
        // Every bind of an empty tab calls the handler again, so it can run more than once before
        // the books arrive.
        if (section != null && section.books.isEmpty()) onSectionClick?.invoke(section, position)
    }
}

/** A tag-category card's tab tap: that tab's books (the host loads them when it has none). */
class BookStoreTagCategorySectionListener(
    private val model: BookLibraryItemModel,
    private val holder: BookStoreTagCategoryViewHolder,
    private val position: Int,
    private val subItems: List<BookLibraryItemModel>,
    private val titles: List<String>,
) : BookStoreTagCategoryTabAdapter.OnTabSelectedListener {
    /**
     * Here position is the tab's index, while this.position is the card's adapter position, kept
     * from construction.
     */
    override fun onTabSelected(position: Int) {
        // Writing the pick into the model keeps it when the card is rebound later.
        model.tabIndex = position
        // Rebinds the card's books for the new tab and passes the card's position, so a fetch for
        // an empty tab can find the card.
        holder.bindSection(model, this.position, subItems, titles, holder.onSectionClick)
        // The tab rows show the new pick only when rebound (the same titles change nothing).
        holder.tabAdapter.notifyItemRangeChanged(0, titles.size)
    }
}
