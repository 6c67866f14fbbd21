package com.brirarix.reader.ui.booklibrary

/** A reading-preference label: genderFlag 1 for the male list, any other for the female one; hidden unless visible. */
data class BookLibraryLabel(val id: Int = 0, val name: String = "", val genderFlag: Int = 0, val visible: Boolean = true)
