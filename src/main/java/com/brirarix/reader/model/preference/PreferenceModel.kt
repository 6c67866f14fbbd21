package com.brirarix.reader.model.preference

import com.brirarix.reader.ui.booklibrary.BookLibraryLabel

/** The reading-preference labels the user picks from. */
data class PreferenceModel(val labels: List<BookLibraryLabel> = emptyList())
