package com.brirarix.reader.data.chapter

import yc.ChapterInfoHolder

/** A book's catalog (BookApi.getBookCatalog): the book and its chapters in reading order. */
data class ChapterListResult(
    override val bookId: Int = 0,
    val chapters: List<ChapterInfo> = emptyList(),
) : ChapterInfoHolder
