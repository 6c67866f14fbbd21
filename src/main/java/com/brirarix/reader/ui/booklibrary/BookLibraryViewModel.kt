package com.brirarix.reader.ui.booklibrary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The book library's shared state: onPrefLabelsChange fires when the reading preferences change. */
class BookLibraryViewModel : ViewModel() {
    val onPrefLabelsChange = MutableLiveData<Unit>()
}
