package com.brirarix.reader.view.padingloader

/** Where a paged list stands: more to load, all loaded, or the last load failed. */
sealed class LoadState {
    object Loading : LoadState()

    object NotLoading : LoadState()

    class Error(val message: String?) : LoadState()
}
