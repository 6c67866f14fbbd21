package com.brirarix.reader.data.chapter

/** A chapter of a book's catalog: its id, its place in the catalog (from 0) and its title. */
data class ChapterInfo(val id: Int = 0, val index: Int = 0, val title: String = "")
