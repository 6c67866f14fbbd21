/*
 * Hosts the search suggestion screen: one list of suggestions and one list of shelf books, each
 * fed by LiveData on the activity-scoped SearchViewModel. onViewCreated wires both RecyclerViews,
 * then the observers push new lists into the adapters. The current keyword is copied into the
 * suggestion adapter just before each suggestion list is submitted.
 */
package com.brirarix.reader.ui.search.suggestion

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.ui.callbacks.DeferredProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSearchSuggestionBinding
import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.search.BookAuthorModel
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.search.SearchViewModel
import display.viewBinding
import pc.BookNavigator
import pd.NavigationSource

class SearchSuggestionFragment : BaseFragment(R.layout.fragment_search_suggestion) {

    private val binding by viewBinding(FragmentSearchSuggestionBinding::bind)
    private var viewCreated = false
    private var initialized = false

    /**
     * Scoped to the activity, so the same SearchViewModel instance and its data are shared with
     * other fragments of that activity.
     */
    val viewModel by activityViewModels<SearchViewModel>()
    /**
     * Built without synchronization on first use in onViewCreated; the result is cast, so it must
     * be a SearchSuggestionAdapter.
     */
    private val suggestionAdapter by lazy(LazyThreadSafetyMode.NONE) { DeferredProvider(this, 2)() as SearchSuggestionAdapter }

    private val shelfAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchSuggestionShelfAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        val suggestionRecycler = binding.searchSuggestionRecyclerView
        suggestionRecycler.adapter = suggestionAdapter
        (suggestionRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        suggestionRecycler.layoutManager = LinearLayoutManagerFixed(suggestionRecycler.context)

        val readLogRecycler = binding.recyclerReadLog
        readLogRecycler.adapter = shelfAdapter
        (readLogRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        readLogRecycler.layoutManager = LinearLayoutManagerFixed(readLogRecycler.context)

        // Gives the suggestion list an empty starting list before the observer is attached.
        suggestionAdapter.submitList(listOf<SuggestionItem>())
        viewModel.suggestionLiveData.observe(viewLifecycleOwner) {
            // The keyword is set before submitList so rows bound from this list highlight against
            // it.
            suggestionAdapter.keyword = viewModel.keyword
            suggestionAdapter.submitList(it)
        }
        viewModel.shelfLiveData.observe(viewLifecycleOwner) { shelfAdapter.submitList(it) }
        // A shelf book opens the book (the suggestion rows' listeners come with the adapter).
        shelfAdapter.itemClickListener = { BookNavigator.openReader(requireContext(), it, NavigationSource.BOOK_SHELF) }
    }

    /**
     * Every entry the suggestion adapter binds must be one of these three wrappers.
     */
    sealed class SuggestionItem {
        data class SearchSuggestContent(val model: BookLibraryChildModel) : SuggestionItem()
        data class SearchSuggestTag(val model: BookCategoryItemModel) : SuggestionItem()
        data class SearchSuggestAuthor(val model: BookAuthorModel) : SuggestionItem()
    }
}
