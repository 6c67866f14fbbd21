/*
 * Pages through the books found for the keyword given to newInstance. loadPage fetches one page
 * and hands it to SearchResultAdapter. The adapter's loadNextPageCallback and the footer's retry
 * both ask for page + 1, and the adapter's load state drives the footer through a ConcatAdapter.
 * page is the last page that loaded, and loading keeps a second request from going out while one
 * is pending.
 */
package com.brirarix.reader.ui.search.result

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import app.ad.CallbackDispatcher
import app.ad.ClickDispatcher
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSearchResultBinding
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.view.padingloader.LoadState
import display.viewBinding
import kotlinx.coroutines.launch
import paging.PageResult
import repository.RepositoryProvider

/** The books found for a keyword, a page at a time: the next page loads when the last row shows. */
class SearchResultFragment : BaseFragment(R.layout.fragment_search_result) {

    val binding by viewBinding(FragmentSearchResultBinding::bind)
    /**
     * Null without arguments; loadPage then searches for the empty string.
     */
    val keyword: String? get() = arguments?.getString(ARG_KEYWORD)
    val resultAdapter by lazy(LazyThreadSafetyMode.NONE) { SearchResultAdapter() }
    private val footer = CommonLoadStateAdapter()
    /**
     * Zero until a page loads, so after a failed first load both retry and the next-page callback
     * ask for page 1.
     */
    private var page = 0
    private var loading = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = ConcatAdapter(resultAdapter.concatConfig(), resultAdapter, footer)
        resultAdapter.addLoadStateListener { footer.loadState = it }
        resultAdapter.loadNextPageCallback = { loadPage(page + 1) }
        resultAdapter.listener = { CallbackDispatcher(this, 5)(it) }
        binding.findBookView.setOnClickListener(ClickDispatcher(this, 12))
        footer.retryAction = { loadPage(page + 1) }
        loadPage(1)
    }

    private fun loadPage(number: Int) {
        // A request made while another is pending is dropped, not queued.
        if (loading) return
        loading = true
        viewLifecycleOwner.lifecycleScope.launch {
            val result = RepositoryProvider.bookApi().searchBooks(keyword.orEmpty(), SEARCH_TYPE, PAGE_SIZE, number)
            // Cleared before the result is handled, so either outcome allows the next request.
            loading = false
            when (result) {
                is HttpResult.Success -> {
                    // Advanced only on success, so after a failure page + 1 asks for the same page
                    // again. The empty view follows the first page alone; an empty later page does
                    // not show it.
                    page = number
                    resultAdapter.loadPages(PageResult(result.data.books, result.data.hasMore), number == 1)
                    if (number == 1) binding.emptyView.isVisible = result.data.books.isEmpty()
                }
                is HttpResult.Failure -> resultAdapter.dispatchLoadState(LoadState.Error(result.message))
            }
        }
    }

    companion object {
        private const val ARG_KEYWORD = "bundle_text"
        const val PAGE_SIZE = 20
        const val SEARCH_TYPE = "all"

        fun newInstance(keyword: String) = SearchResultFragment().apply { arguments = bundleOf(ARG_KEYWORD to keyword) }
    }
}
