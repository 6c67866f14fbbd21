/*
 * Fetches the hot words once per view and adds one TextView per word to wordsLayout; each tap
 * hands its word to a CallbackDispatcher. requestSuggestions writes a word into SearchActivity's
 * field, whose text watcher then asks for suggestions.
 */
package com.brirarix.reader.ui.search.recommend

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ad.CallbackDispatcher
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSearchRecommendBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.search.SearchActivity
import display.viewBinding
import kotlinx.coroutines.launch
import repository.RepositoryProvider

/** The search page before typing: the server's hot words; a tap asks for that word's suggestions. */
class SearchRecommendFragment : BaseFragment(R.layout.fragment_search_recommend) {

    private val binding by viewBinding(FragmentSearchRecommendBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once per view and shared by all the word views.
        val onWord = CallbackDispatcher(this, 4)
        viewLifecycleOwner.lifecycleScope.launch {
            // A failure or a missing list gives no words, so the layout stays empty.
            val words = (RepositoryProvider.bookApi().getSearchWords() as? HttpResult.Success)?.data?.words.orEmpty()
            words.forEach { word ->
                binding.wordsLayout.addView(TextView(requireContext()).apply {
                    text = word
                    setPadding(0, 16, 32, 16)
                    setOnClickListener { onWord(word) }
                })
            }
        }
    }

    /** Puts the word in the search field, which shows its suggestions. */
    fun requestSuggestions(keyword: String) = (requireActivity() as SearchActivity).binding().searchTextView.setText(keyword)
}
