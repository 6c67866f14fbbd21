package com.brirarix.reader.data.detail

/** A book's detail page data. */
data class BookDetail(
    val bookId: Int = 0,
    val title: String = "",
    val author: String? = null,
    val cover: String? = null,
    val desc: String = "",
)
