package com.brirarix.reader.data.chapter

/** A chapter of a book's catalog: its id, its place (index, from 0) and its title. */
data class ChapterInfo(val id: Int = 0, val index: Int = 0, val title: String = "")

/** A book's catalog. */
data class ChapterListResult(val bookId: Int = 0, val chapters: List<ChapterInfo> = emptyList())
