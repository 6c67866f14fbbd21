package com.brirarix.reader.model.search

import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

data class BookAuthorModel(val searchValue: String = "")

/** Suggestions for a keyword: books, tags and authors. */
data class BookSearchSuggestModel(
    val books: List<BookLibraryChildModel> = emptyList(),
    val tags: List<BookCategoryItemModel> = emptyList(),
    val authors: List<BookAuthorModel> = emptyList(),
)

/** A page of search results; hasMore when a next page exists. */
data class BookSearchResultModel(val books: List<BookLibraryChildModel> = emptyList(), val hasMore: Boolean = false)

/** The search page's words. */
data class BookSearchIndexModel(val words: List<String> = emptyList())
