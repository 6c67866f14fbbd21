package listeners

import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import pc.BookNavigator
import pd.NavigationSource
import yc.ChapterInfoHolder

/** Book callbacks of a page; kind 3: a book row of the suggestions opens the book. */
class ItemCallbacks(private val fragment: SearchSuggestionFragment, private val kind: Int) : (ChapterInfoHolder) -> Unit {
    override fun invoke(book: ChapterInfoHolder) {
        if (kind == 3) BookNavigator.openReader(fragment.requireContext(), book, NavigationSource.SEARCH_RESULT)
    }
}
