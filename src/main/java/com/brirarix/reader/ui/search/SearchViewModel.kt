/*
 * Keeps the search screen's data as LiveData that SearchActivity and its fragments observe,
 * surviving configuration changes. Suggestion requests run one at a time through suggestJob; the
 * shelf list and the searched keyword are set independently.
 */
package com.brirarix.reader.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment.SuggestionItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import shelf.ShelfBookItem

/** The search screen's state: the typed keyword and its suggestions, the shelf list, the keyword searched. */
class SearchViewModel : ViewModel() {
    var keyword: String = ""
        private set

    private val suggestions = MutableLiveData<List<SuggestionItem>>()
    val suggestionLiveData: LiveData<List<SuggestionItem>> get() = suggestions
    val shelfLiveData = MutableLiveData<List<ShelfBookItem>>()

    /** The keyword last searched: the screen shows its results. */
    val searchLiveData = MutableLiveData<String>()

    private var suggestJob: Job? = null

    /** Suggestions for what is typed: books first, then tags, then authors; none for blank text. */
    fun requestSuggestions(text: String) {
        keyword = text.trim()
        // Cancelling first keeps a slow answer for older text from overwriting a newer one; blank
        // text also cancels the job and clears the list at once.
        suggestJob?.cancel()
        if (keyword.isEmpty()) return suggestions.setValue(emptyList())
        // The request uses this copy, taken at the moment it was asked.
        val asked = keyword
        suggestJob = viewModelScope.launch {
            val result = RepositoryProvider.bookApi().getSearchSuggest(asked, SUGGEST_SIZE, 1)
            // On failure the previous suggestions stay shown.
            if (result is HttpResult.Success) {
                val model = result.data
                suggestions.value = model.books.map { SuggestionItem.SearchSuggestContent(it) } +
                    model.tags.map { SuggestionItem.SearchSuggestTag(it) } +
                    model.authors.map { SuggestionItem.SearchSuggestAuthor(it) }
            }
        }
    }

    fun loadShelf() {
        viewModelScope.launch {
            val result = RepositoryProvider.bookApi().getShelveBooks()
            if (result is HttpResult.Success) shelfLiveData.value = result.data.map(ShelfBookItem::of)
        }
    }

    fun search(text: String) {
        val word = text.trim()
        // Blank input is dropped, so observers never get an empty keyword; the same word searched
        // twice is still posted twice.
        if (word.isNotEmpty()) searchLiveData.value = word
    }

    private companion object {
        const val SUGGEST_SIZE = 10
    }
}
