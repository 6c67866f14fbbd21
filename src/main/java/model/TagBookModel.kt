package model

import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

/** A page of a tag's books; hasMore when a next page exists. */
data class TagBookModel(val books: List<BookLibraryChildModel> = emptyList(), val hasMore: Boolean = false)
