package com.brirarix.reader.model.bookcategory

/** A category and its tags. */
data class BookCategoryModel(
    val id: Int = 0,
    val name: String = "",
    val label: String? = null,
    val items: List<BookCategoryItemModel> = emptyList(),
)

/** A tag: of a category, or a search suggestion (content is its text there). */
data class BookCategoryItemModel(
    val id: Int = 0,
    val name: String = "",
    val label: String? = null,
    val tag: String? = null,
    val content: String = name,
)
