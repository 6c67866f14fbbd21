package lazyload

import com.brirarix.reader.view.padingloader.LazyStateData

/**
 * Loads a page's data the first time the page shows (not when it is only created), and only
 * once; the state survives the page's saved state.
 */
class LazyDataHelper(private val load: () -> Unit, state: LazyStateData?) {
    val state = state ?: LazyStateData()

    /** The page is showing: its data loads if it never did. */
    fun onVisible() {
        if (state.isLazyFetch) {
            state.isLazyFetch = false
            load()
        }
    }

    fun setIsLoaded() {
        state.isLazyFetch = false
        state.noResult = false
    }
}
