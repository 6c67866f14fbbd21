package com.brirarix.reader.ad

/** The text-link video ad under a reader page, for the book being read. */
data class PageViewAdModel(val bookId: Int)
