/*
 * Renders a book-store feed whose rows are BookLibraryItemModel entries, each drawn by one of six
 * card layouts picked from the model's style string. getItemViewType turns the style into a layout
 * resource id, onCreateViewHolder inflates the matching binding for that id, and the payload
 * overload of onBindViewHolder fills the card from the model's section or sub-items. Four card
 * types hold a nested list and get a pool from a lazily built ViewPoolStore; inner adapters and
 * book click helpers receive the shared clickCallback. The two listener properties are read when
 * holders are created and categoryKey when rows bind, so they must be set before the affected rows
 * appear.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.BookstoreDoubleColumnBinding
import com.brirarix.reader.databinding.BookstoreGussBannerItemBinding
import com.brirarix.reader.databinding.BookstoreHighItemBinding
import com.brirarix.reader.databinding.BookstoreRankListItemBinding
import com.brirarix.reader.databinding.BookstoreSingleColumnBinding
import com.brirarix.reader.databinding.BookstoreTagCategoryBinding
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.recycler.PageRecyclerAdapter3
import com.brirarix.reader.recycler.UnsupportedViewHolder
import com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter
import callback.ClickCallback
import callback.ClickListener
import callback.RankTabSelector
import callback.SingleColumnClickListener
import app.ad.ClickHandler
import image.CoverImageLoader
import listener.BookClickListener
import navigator.SoundSwitchNavigator
import tabs.TabTitleAdapter
import viewpool.ViewPoolStore
import widget.TextBinder

/**
 * Every lookup casts an element of the inherited items list to BookLibraryItemModel, so any other
 * element type throws ClassCastException.
 */
open class IndexBaseAdapter(val clickCallback: ClickCallback) : PageRecyclerAdapter3() {

    /**
     * This is read only in onCreateViewHolder and passed to the rank holder as a value. Assigning
     * it after rank holders exist does not change those holders, and the same holds for
     * tagCategoryClickListener.
     */
    var rankClickListener: ((sectionModel: BookLibrarySectionModel, position: Int) -> Unit)? = null
    var tagCategoryClickListener: ((sectionModel: BookLibrarySectionModel, position: Int) -> Unit)? =
        null
    @JvmField
    val concatConfig: ConcatAdapter.Config = PageLoaderAdapter.defaultConfig
    /**
     * Bind compares this against "MALE" and "FEMALE" to choose the high-rating card background,
     * and passes it to the rank tabs; the empty default takes the plain color background.
     */
    var categoryKey = ""
    /**
     * The store is created when the first pooled holder is created, not with the adapter. Being a
     * var it can be swapped for another Lazy, but holders already created keep the pool they were
     * given.
     */
    var viewPoolLazy: Lazy<ViewPoolStore> = lazy { ViewPoolStore() }

    override fun getConcatConfig(): ConcatAdapter.Config {
        return concatConfig
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder and the bind switch
     * branch on the same constants. Example: style "style-high" yields
     * R.layout.bookstore_high_item, while an unknown or misspelled style yields
     * R.layout.item_unsupported, which gets a placeholder holder and no binding.
     */
    override fun getItemViewType(position: Int): Int {
        val model = items[position] as BookLibraryItemModel
        return when (model.style) {
            "style-single-column" -> R.layout.bookstore_single_column
            "style-double-column" -> R.layout.bookstore_double_column
            "style-rank-list" -> R.layout.bookstore_rank_list_item
            "style-high" -> R.layout.bookstore_high_item
            "style-guess-banner" -> R.layout.bookstore_guss_banner_item
            "style-tag-category" -> R.layout.bookstore_tag_category
            else -> R.layout.item_unsupported
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only resolves the owner's lifecycle scope; the result is not used
        recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    /**
     * RecyclerView binds through the payload overload, which holds all the work here; this
     * two-argument version is left empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * The double-column, high, rank and tag-category cards each take a pool from the store, keyed
     * by viewType; the single-column and banner cards have no nested list and take none.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.bookstore_single_column -> {
                BookStoreSingleColumnViewHolder(
                    BookstoreSingleColumnBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }

            R.layout.bookstore_double_column -> {
                val pool = viewPoolLazy.value.getPool(viewType)
                BookStoreDoubleColumnViewHolder(
                    BookstoreDoubleColumnBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    pool
                )
            }

            R.layout.bookstore_guss_banner_item -> {
                BookStoreGussBannerViewHolder(
                    BookstoreGussBannerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }

            R.layout.bookstore_high_item -> {
                val pool = viewPoolLazy.value.getPool(viewType)
                BookStoreHighViewHolder(
                    BookstoreHighItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    pool
                )
            }

            R.layout.bookstore_rank_list_item -> {
                val pool = viewPoolLazy.value.getPool(viewType)
                // Copied at creation time, so a null here stays null for this holder even if
                // rankClickListener is set later.
                val clickListener = rankClickListener
                BookStoreBookRankListViewHolder(
                    BookstoreRankListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    pool,
                    clickListener
                )
            }

            R.layout.bookstore_tag_category -> {
                val pool =
                    viewPoolLazy.value.getPool(viewType)
                BookStoreTagCategoryViewHolder(
                    BookstoreTagCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    pool,
                    tagCategoryClickListener
                )
            }

            else -> UnsupportedViewHolder.Factory.create(
                parent
            )
        }
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder built for the same view
     * type, so the two switches must stay in step or the cast fails. Holders are reused across
     * positions, so most branches set both states of each conditional view (shown or hidden, text
     * or blank).
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The parent's binding runs first, before the card-specific fields are written.
        super.onBindViewHolder(holder, position, payloads)
        val model = items[position] as BookLibraryItemModel
        when (holder.itemViewType) {
            R.layout.bookstore_double_column -> {
                val sectionModel = model.section
                (holder as BookStoreDoubleColumnViewHolder).run {
                    binding.titleView.text = sectionModel?.title
                    binding.titleView.paint.isFakeBoldText = true
                    // The more link shows only for a non-empty moreRoute, but its click listener
                    // is set even when it is hidden. A null section gives a null title and passes
                    // null books to the inner adapter.
                    binding.moreView.isVisible = !sectionModel?.moreRoute.isNullOrEmpty()
                    binding.moreView.setOnClickListener(ClickListener(0, sectionModel?.moreRoute))
                    itemAdapter.value.clickCallback = clickCallback
                    itemAdapter.value.replaceItems(sectionModel?.books)
                }
            }

            R.layout.bookstore_high_item -> {
                val categoryKey = this.categoryKey
                val sectionModel = model.section
                (holder as BookStoreHighViewHolder).run {
                    // The return inside run is a non-local return from onBindViewHolder, so a null
                    // section hides the whole card and nothing after it runs.
                    if (sectionModel == null) {
                        binding.root.isVisible = false
                        return
                    }
                    binding.root.isVisible = true
                    binding.titleView.text = sectionModel.title
                    binding.titleView.paint.isFakeBoldText = true
                    binding.moreView.isVisible = !sectionModel.moreRoute.isNullOrEmpty()
                    binding.moreView.setOnClickListener(ClickListener(0, sectionModel.moreRoute))
                    // With no books, only the title and the more link show: the top book is hidden
                    // and the inner list emptied, so a reused card keeps no earlier books.
                    binding.bookSingleLayout.isVisible = sectionModel.books.isNotEmpty()
                    if (sectionModel.books.isNotEmpty()) {
                        val topBookModel = sectionModel.books.first()
                        CoverImageLoader.loadCover(topBookModel.bookId, topBookModel.cover, binding.imgBookCover)
                        binding.txtBookName.text = topBookModel.name
                        binding.txtBookName.paint.isFakeBoldText = true
                        // The score is printed as-is with the 分 suffix; for example, a score of
                        // 8.5 shows "8.5分".
                        binding.txtRatingNum.text = "${topBookModel.score}分"
                        val bookExt = topBookModel.ext
                        binding.txtBookDesc.run {
                            // The description appears only when ext exists with non-empty text;
                            // otherwise it is hidden so a reused card shows no stale text. Its
                            // color is the highlight color when ext.type is 1 and the 40 theme
                            // text color for every other type.
                            if (bookExt != null && !TextUtils.isEmpty(bookExt.text)) {
                                isVisible = true
                                text = bookExt.text
                                setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        if (bookExt.type == 1) {
                                            R.color.brirarix_book_highlight_text_color
                                        } else {
                                            R.color.theme_text_40
                                        }
                                    )
                                )
                            } else {
                                isVisible = false
                            }
                        }
                        binding.bookSingleLayout.setOnClickListener(
                            BookClickListener(
                                2,
                                clickCallback,
                                topBookModel
                            )
                        )
                        val root = binding.root
                        // These are exact, case-sensitive compares: "male" or any other value,
                        // including the empty default, takes the plain fade-white background.
                        if (categoryKey == "MALE") {
                            root.setBackgroundResource(R.drawable.bookstore_male_high_rating_card_bg)
                        } else if (categoryKey == "FEMALE") {
                            root.setBackgroundResource(R.drawable.bookstore_female_high_rating_card_bg)
                        } else {
                            root.setBackgroundColor(
                                ContextCompat.getColor(
                                    root.context,
                                    R.color.fade_white_100_daynight
                                )
                            )
                        }
                        itemAdapter.value.clickCallback = clickCallback
                        // Example: with books [A, B, C], A fills the large top slot and the inner
                        // list gets the view subList(1, 3), which is [B, C]. With only [A],
                        // subList(1, 1) is empty, so the inner list shows nothing.
                        itemAdapter.value.replaceItems(sectionModel.books.subList(1, sectionModel.books.size))
                    } else {
                        // Reached only with an empty book list; the null goes to the inner adapter
                        // without its clickCallback being set.
                        itemAdapter.value.replaceItems(null)
                    }
                }
            }

            // Only the title is bound for the guess banner, and it comes from the item model
            // itself, not from a section.
            R.layout.bookstore_guss_banner_item -> {
                (holder as BookStoreGussBannerViewHolder).binding.run {
                    titleView.text = model.title
                    titleView.paint.isFakeBoldText = true
                }
            }

            R.layout.bookstore_single_column -> {
                val sectionModel = model.section
                // hasBooks is false when the section is null, its books are null, or the list is
                // empty; all three hide the card and return from onBindViewHolder.
                val hasBooks =
                    !(sectionModel == null || sectionModel.books.isNullOrEmpty())
                (holder as BookStoreSingleColumnViewHolder).binding.run {
                    if (!hasBooks) {
                        root.isVisible = false
                        return
                    }
                    // hasBooks being true here means sectionModel is non-null, so this !! does
                    // not throw.
                    val sectionModel = sectionModel!!
                    root.isVisible = true
                    val topBookModel = sectionModel.books.first()
                    CoverImageLoader.loadCover(
                        topBookModel.bookId,
                        topBookModel.cover,
                        coverView
                    )
                    titleView.text = topBookModel.title
                    titleView.paint.isFakeBoldText = true
                    descView.text = topBookModel.desc
                    authorView.text = topBookModel.author
                    val tags = topBookModel.tags
                    val count = tags.size
                    // At most two tags are shown. Example: three tags [a, b, c] show a and b; one
                    // tag shows a and hides and blanks the second view; none hides both, so a
                    // reused row never keeps old tag text.
                    if (count >= 2) {
                        tagView1.isVisible = true
                        tagView2.isVisible = true
                        tagView1.text = tags[0].name
                        tagView2.text = tags[1].name
                    } else if (count == 1) {
                        tagView1.isVisible = true
                        tagView2.isVisible = false
                        tagView1.text = tags[0].name
                        tagView2.text = ""
                    } else {
                        tagView1.isVisible = false
                        tagView2.isVisible = false
                        tagView1.text = ""
                        tagView2.text = ""
                    }
                    // The whole card is the click target for the top book; the click helper gets
                    // that book and clickCallback.
                    root.setOnClickListener(
                        SingleColumnClickListener(
                            1,
                            topBookModel,
                            clickCallback
                        )
                    )
                }
            }

            R.layout.bookstore_rank_list_item -> {
                val categoryKey = this.categoryKey
                val childModelList = model.subItems
                (holder as BookStoreBookRankListViewHolder).run {
                    // An empty sub-item list hides the tab strip, but bindSection below still runs
                    // with the empty list.
                    if (childModelList.isEmpty()) {
                        binding.tabLayout.isVisible = false
                    } else {
                        binding.tabLayout.isVisible = true
                        val tabTitles = childModelList.map { it.title }
                        // A new navigator and title adapter are built on every bind, replacing the
                        // ones a reused holder had.
                        val commonNavigator = SoundSwitchNavigator(binding.root.context)
                        commonNavigator.setReselectWhenLayout(false)
                        // The selector receives this bind's position, model, sub-items and
                        // categoryKey, so it holds the values from the latest bind of this holder.
                        val tabTitleAdapter = TabTitleAdapter(tabTitles).apply {
                            tabSelectListener =
                                RankTabSelector(model, this@run, position, childModelList, categoryKey, clickCallback)
                        }
                        commonNavigator.setAdapter(tabTitleAdapter)
                        binding.tabLayout.setNavigator(commonNavigator)
                    }
                    // Unlike the double-column and high cards, this holder's itemAdapter is used
                    // directly, without .value.
                    itemAdapter.clickCallback = clickCallback
                    bindSection(
                        model,
                        position,
                        childModelList,
                        categoryKey,
                        clickCallback,
                        null
                    )
                }
            }

            R.layout.bookstore_tag_category -> {
                val tagsModelList = model.subItems
                (holder as BookStoreTagCategoryViewHolder).run {

                    // The title is forced visible on each bind.
                    binding.titleView.isVisible = true
                    binding.titleView.text = model.title
                    binding.titleView.paint.isFakeBoldText = true

                    // Tab names are the sub-item titles in list order, so the tab at index i names
                    // the element at index i of tagsModelList.
                    val tagsNameList = tagsModelList.map { it.title }
                    //tab
                    tabAdapter.listener =
                        BookStoreTagCategorySectionListener(model, this@run, position, tagsModelList, tagsNameList)
                    //item
                    itemAdapter.onItemClick = clickCallback
                    // bindSection gets both the models and their names, the same two lists and
                    // position that the tab listener set above holds.
                    bindSection(
                        model,
                        position,
                        tagsModelList,
                        tagsNameList,
                        null
                    )

                    // The more link's label is a fixed string, styled by TextBinder; its click
                    // goes to ClickHandler with this holder.
                    binding.moreView.text = "更多分类"
                    TextBinder.applyStyle(binding.moreView)
                    binding.moreView.setOnClickListener(
                        ClickHandler(this@run, 4)
                    )
                }
            }
        }
    }
}
