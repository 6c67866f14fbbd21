package com.brirarix.reader.model.booklibrary

import yc.ChapterInfoHolder

/** A book as the server lists it. The server sends some fields under two names (id/bookId, cover/coverUrl, title/name, desc/description). */
data class BookLibraryChildModel(
    val id: Int = 0,
    override val bookId: Int = id,
    val cover: String? = null,
    val coverUrl: String? = cover,
    val title: String = "",
    val name: String = title,
    val desc: String = "",
    val description: String? = desc,
    val author: String? = null,
    val score: String = "",
    val status: String = "0",
    val wordCount: String = "",
    val hotCount: String = "",
    val tags: List<BookTagModel> = emptyList(),
    val ext: BookExtModel? = null,
) : ChapterInfoHolder {
    /** The book as the reader opens it. */
    fun bookInfo(): ChapterInfoHolder = this
}

data class BookTagModel(val id: Int = 0, val name: String = "")

/** A book's extra line: its text, and whether it is highlighted (highlight, or type, 1). */
data class BookExtModel(val text: String? = null, val highlight: Int = 0, val type: Int = highlight)

/** A section of a card: its books and the route of its "more" link. */
data class BookLibrarySectionModel(
    val id: Int = 0,
    val title: String = "",
    val moreRoute: String? = null,
    val books: List<BookLibraryChildModel> = emptyList(),
)

/** A card of the book library page, drawn by its style; tabbed cards hold their tabs in subItems. */
data class BookLibraryItemModel(
    val style: String = "",
    val title: String = "",
    val section: BookLibrarySectionModel? = null,
    val subItems: List<BookLibraryItemModel> = emptyList(),
    var tabIndex: Int = 0,
)

/** A channel of the book library (male, female...). */
data class BookLibraryChannelBean(val key: String = "", val title: String = "")

/** The book library's channels. */
data class BookLibraryChannel(val channels: List<BookLibraryChannelBean> = emptyList())
