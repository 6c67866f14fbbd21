package actions

import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment

/** Keyword callbacks of a page; kind 4: a tag or author row of the suggestions searches that word. */
class ActionCallbacks(private val fragment: SearchSuggestionFragment, private val kind: Int) : (String) -> Unit {
    override fun invoke(keyword: String) {
        if (kind == 4) fragment.viewModel.search(keyword)
    }
}
