/*
 * The tag groups of the channel load first; they fill the header with the serial states and
 * related tags, and then the first page of books loads. Books arrive a page at a time into a
 * SearchResultAdapter, with a load-state footer joined to it in a ConcatAdapter. Header changes
 * call loadPage(1), while reaching the end of the list and the footer's retry call loadPage(page +
 * 1). page holds the last page that loaded and job holds the request in flight.
 */
package com.brirarix.reader.ui.classify

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.data.tag.TagItemBean
import com.brirarix.reader.databinding.FragmentClassifyBinding
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.classify.component.ClassifyHeaderComponent
import com.brirarix.reader.ui.search.result.SearchResultAdapter
import com.brirarix.reader.view.padingloader.LoadState
import display.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paging.PageResult
import pc.BookNavigator
import pd.NavigationSource
import repository.RepositoryProvider

/**
 * A tag's books (bundle_id, named bundle_text, of channel bundle_key), a page at a time, filtered by the
 * header: serial state (single choice) and up to 3 related tags of the same category.
 */
class ClassifyFragment : BaseFragment(R.layout.fragment_classify) {

    val binding by viewBinding(FragmentClassifyBinding::bind)
    /**
     * Created with the fragment but bound in onViewCreated; any selection change starts again at
     * page 1.
     */
    val header = ClassifyHeaderComponent { loadPage(1) }
    val booksAdapter by lazy(LazyThreadSafetyMode.NONE) { SearchResultAdapter() }
    private val footer = CommonLoadStateAdapter()
    /**
     * Read from the arguments on every access; it is 0 if bundle_id is missing.
     */
    private val tagId get() = requireArguments().getInt("bundle_id")
    /**
     * It stays 0 until a page succeeds, so the first next-page request asks for page 1.
     */
    private var page = 0
    private var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backView.setOnClickListener { requireActivity().finish() }
        binding.titleView.text = arguments?.getString("bundle_text")
        header.bind(binding.headerLayout, viewLifecycleOwner)
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = ConcatAdapter(booksAdapter.concatConfig(), booksAdapter, footer)
        // The adapter's load state is copied into the footer, which shows loading, error and retry
        // below the books.
        booksAdapter.addLoadStateListener { footer.loadState = it }
        booksAdapter.loadNextPageCallback = { loadPage(page + 1) }
        booksAdapter.listener = { BookNavigator.openReader(requireContext(), it, NavigationSource.BOOK_LIBRARY) }
        footer.retryAction = { loadPage(page + 1) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Any failure gives null here, so related ends up empty and the header offers only
            // "all".
            val categories = (RepositoryProvider.bookApi().getBookTags(arguments?.getString("bundle_key").orEmpty()) as? HttpResult.Success)?.data
            // The first category that contains this tag is used, and the tag itself is dropped:
            // items 3, 5 and 7 with tagId 5 give 3 and 7.
            val related = categories?.firstOrNull { category -> category.items.any { it.id == tagId } }?.items.orEmpty()
                .filter { it.id != tagId }.map { TagItemBean(it.id, it.name) }
            // STATES is copied because setTags writes the selected flags onto the items, which
            // would otherwise change the shared constants.
            header.setTags(STATES.map { it.copy() }, listOf(TagItemBean(-1, getString(R.string.classify_all))) + related)
            // The first load waits for setTags, so singleSelection and selectedIds already hold
            // their defaults.
            loadPage(1)
        }
    }

    private fun loadPage(number: Int) {
        // A next page is skipped while any request is still running; a request for page 1 always
        // goes ahead.
        if (number > 1 && job?.isActive == true) return
        // Cancelling the running request keeps an older result from landing after a newer page-1
        // request.
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launch {
            // Only positive ids are sent; "all" (-1) alone, or no selection, gives "-1". For
            // example, {12, 40} gives "12,40".
            val related = header.selectedIds.filter { it > 0 }.joinToString(",").ifEmpty { "-1" }
            // With no state selected, -1 is sent, the same as the "全部" state.
            val state = header.singleSelection() ?: -1
            when (val result = RepositoryProvider.bookApi().getTagBooks(tagId, relatedTags = related, status = "$state", page = number)) {
                is HttpResult.Success -> {
                    // page moves forward only on success, so retry and the next scroll ask for the
                    // same page again.
                    page = number
                    booksAdapter.loadPages(PageResult(result.data.books, result.data.hasMore), number == 1)
                    // The empty view appears only when the first page has no books; an empty later
                    // page keeps the list shown.
                    if (number == 1 && result.data.books.isEmpty()) binding.statusView.showEmpty() else binding.statusView.showContent()
                }
                is HttpResult.Failure -> if (number == 1) binding.statusView.showError(result.message) else booksAdapter.dispatchLoadState(LoadState.Error(result.message))
            }
        }
    }

    private companion object {
        /** The serial states: all, still being written (0), finished (1). */
        val STATES = listOf(TagItemBean(-1, "全部"), TagItemBean(0, "连载"), TagItemBean(1, "完结"))
    }
}
