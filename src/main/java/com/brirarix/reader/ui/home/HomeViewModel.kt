package com.brirarix.reader.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Home's shared state: genderChangeEvent gets the time the reading preferences last changed. */
class HomeViewModel : ViewModel() {
    val genderChangeEvent = MutableLiveData<Long>()
}
