/*
 * Holds bookshelf edit mode as a StateFlow starting at false. setEditing emits on viewModelScope,
 * and because StateFlow drops equal values, repeating the current mode wakes no collector.
 */
package com.brirarix.reader.ui.bookshelf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BookshelfViewModel : ViewModel() {

    val editState = MutableStateFlow(false)

    val editLiveData = MutableLiveData<Boolean>()

    init {
        // The created flow is not kept.
        MutableStateFlow(Unit)
    }

    fun setEditing(edit: Boolean) {
        viewModelScope.launch {
            editState.emit(edit)
        }
    }
}
