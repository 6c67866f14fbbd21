/*
 * Hosts content_layout, which swaps between SearchSuggestionFragment and SearchResultFragment as
 * SearchViewModel reports. Typing goes to requestSuggestions and brings the suggestion page back.
 * The search button and the keyboard's search action call search; searchLiveData then writes the
 * keyword into the field and shows its results. The shelf is requested on every onCreate.
 */
package com.brirarix.reader.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.commit
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import app.ui.callbacks.InsetsHandler
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivitySearchBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import display.viewBinding
import views.ViewHelper

/** Search: suggestions while typing, results for the keyword searched. */
class SearchActivity : BaseActivity(R.layout.activity_search) {

    private val binding by viewBinding(ActivitySearchBinding::bind)
    private val viewModel: SearchViewModel by viewModels()

    /** Set while the field shows a searched keyword, so that showing it asks no suggestions. */
    private var showingResult = false

    fun binding(): ActivitySearchBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores whichever page was
        // showing.
        if (savedInstanceState == null) showSuggestions()
        ViewHelper.setInsetsPadding(binding.root, InsetsHandler(this, 4))
        binding.backView.setOnClickListener(ClickDispatcher2(this, 6))
        binding.clearView.setOnClickListener(ClickDispatcher(this, 11))
        binding.searchButton.setOnClickListener { viewModel.search(binding.searchTextView.text.toString()) }
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        binding.searchTextView.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) viewModel.search(view.text.toString()) }
        }
        binding.searchTextView.doAfterTextChanged { text ->
            if (showingResult) return@doAfterTextChanged
            // Swaps only when another page is showing, so keystrokes don't rebuild the suggestion
            // page.
            if (supportFragmentManager.findFragmentById(R.id.content_layout) !is SearchSuggestionFragment) showSuggestions()
            viewModel.requestSuggestions(text.toString())
        }
        // showingResult stays set around setText, so the watcher that setText triggers asks for
        // nothing. After recreation LiveData replays the last keyword to the new observer, so the
        // results page is replaced again.
        viewModel.searchLiveData.observe(this) { keyword ->
            showingResult = true
            binding.searchTextView.setText(keyword)
            binding.searchTextView.setSelection(keyword.length)
            showingResult = false
            supportFragmentManager.commit { replace(R.id.content_layout, SearchResultFragment.newInstance(keyword)) }
        }
        viewModel.loadShelf()
    }

    private fun showSuggestions() {
        supportFragmentManager.commit { replace(R.id.content_layout, SearchSuggestionFragment()) }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, SearchActivity::class.java))
    }
}
