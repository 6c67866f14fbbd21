/*
 * Loads a channel's cards into IndexBaseAdapter in numbered pages and shows them, an empty state,
 * or an error. LazyDataHelper is given reload as its loader and is told on every onResume that the
 * page is visible. It is marked loaded once a page comes back with items, and its state is saved
 * under KEY_LAZY so a recreated fragment picks it up. The adapter asks for the next page through
 * loadNextPageCallback. Its rank and tag tab clicks go to one IndexPageCallback built with this
 * fragment, and loadMultiRankTab fills one card's empty tab in place.
 */
package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import callback.ClickCallback
import classify.IndexPageCallback
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentIndexBookLibraryPageBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.booklibrary.adapter.IndexBaseAdapter
import com.brirarix.reader.view.padingloader.LazyStateData
import display.viewBinding
import kotlinx.coroutines.Job
import lazyload.LazyDataHelper
import kotlinx.coroutines.launch
import pc.BookNavigator
import pd.NavigationSource
import repository.RepositoryProvider
import kotlin.jvm.internal.Ref

/**
 * A channel (bundle_text) of the book library: its cards, a page at a time, fetched when the page first
 * shows (LazyDataHelper; its LazyStateData is kept across a state save). Empty rank and tag tabs load on demand.
 */
class IndexBookLibraryPageFragment : BaseFragment(R.layout.fragment_index_book_library_page), ClickCallback {

    val binding by viewBinding(FragmentIndexBookLibraryPageBinding::bind)
    /**
     * Channel key from bundle_text, or empty with no arguments. It selects which channel's items
     * are fetched.
     */
    private val key: String get() = arguments?.getString("bundle_text").orEmpty()
    private lateinit var lazyData: LazyDataHelper
    /**
     * The last page number that loaded successfully; it is 0 until the first load.
     */
    private var page = 0
    /**
     * The single page request in flight, if any. loadPage uses it to drop or replace requests.
     */
    private var job: Job? = null

    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        IndexBaseAdapter(this).apply {
            categoryKey = key
            // One loader object serves both the rank and the tag tab clicks.
            val tabLoader = IndexPageCallback(2, Ref.ObjectRef<Job?>(), this@IndexBookLibraryPageFragment)
            rankClickListener = tabLoader
            tagCategoryClickListener = tabLoader
            // Reads page when called, so it asks for the page after the last one that loaded; for
            // example, 3 once page 2 has arrived.
            loadNextPageCallback = { loadPage(page + 1) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so LazyDataHelper gets no saved state.
        @Suppress("DEPRECATION")
        lazyData = LazyDataHelper(::reload, savedInstanceState?.getParcelable<LazyStateData>(KEY_LAZY))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Each resume reports the page as visible to LazyDataHelper, which holds reload as its
        // loader.
        lazyData.onVisible()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_LAZY, lazyData.state)
    }

    fun reload() = loadPage(1)

    private fun loadPage(number: Int) {
        // A next-page request is dropped while any request is running, but a first-page request
        // cancels the running one and starts over. For example, reaching the end twice during page
        // 3's load sends only one request.
        if (number > 1 && job?.isActive == true) return
        job?.cancel()
        // viewLifecycleOwner throws when there is no view, so loadPage must run between
        // onViewCreated and onDestroyView.
        job = viewLifecycleOwner.lifecycleScope.launch {
            // A failed page 1 shows the error; a failed later page leaves the cards as they are.
            when (val result = RepositoryProvider.bookApi().getLibraryItems(key, number)) {
                is HttpResult.Success -> {
                    // page advances only on success, so a failed next page is asked for again with
                    // the same number.
                    page = number
                    // An empty page does not mark the data as loaded.
                    if (result.data.isNotEmpty()) lazyData.setIsLoaded()
                    adapter.submitPage(result.data, number == 1, result.data.isNotEmpty())
                    // Reads the helper's state after the call above, so a page with items has
                    // already been recorded before the empty state is checked.
                    if (lazyData.state.noResult) binding.statusView.showEmpty() else binding.statusView.showContent()
                }
                is HttpResult.Failure -> if (number == 1) binding.statusView.showError(result.message)
            }
        }
    }

    /** Loads the books of an empty tab (section) of the card at position: a rank's, or a tag's. */
    suspend fun loadMultiRankTab(section: BookLibrarySectionModel, position: Int) {
        // Returns quietly if the position no longer holds a card, for example after the list was
        // reloaded.
        val card = adapter.items.getOrNull(position) as? BookLibraryItemModel ?: return
        // A card styled style-rank-list fetches the first RANK_SIZE books of the rank, and any
        // other style fetches the tag's books. A failure in either case returns without changing
        // the card.
        val books = if (card.style == "style-rank-list") {
            (RepositoryProvider.bookApi().getRankBooks(section.id, 0, RANK_SIZE) as? HttpResult.Success)?.data
        } else {
            (RepositoryProvider.bookApi().getTagBooks(section.id) as? HttpResult.Success)?.data?.books
        } ?: return
        // Tabs are matched by identity (===), so only the exact section object passed in is
        // replaced. Copying leaves the other tabs, and the old card, unchanged.
        val tabs = card.subItems.map { if (it.section === section) it.copy(section = section.copy(books = books)) else it }
        // The card is swapped for a new copy in the adapter's list, and then only its row is
        // rebound.
        adapter.items[position] = card.copy(subItems = tabs)
        adapter.notifyItemChanged(position)
    }

    /** A book of a card was tapped: it opens in the reader. */
    override fun onClick(book: BookLibraryChildModel) = BookNavigator.openReader(requireContext(), book, NavigationSource.BOOK_LIBRARY)

    private companion object {
        const val KEY_LAZY = "lazy_state"
        // Number of books fetched for a rank tab.
        const val RANK_SIZE = 5
    }
}
