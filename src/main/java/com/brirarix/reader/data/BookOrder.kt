package com.brirarix.reader.data

/** The answer to reading a chapter: the chapter and its text. */
data class BookOrder(val bookId: Int = 0, val chapterId: Int = 0, val content: String = "")
