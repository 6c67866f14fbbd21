package com.brirarix.reader.model.classify

import com.brirarix.reader.model.booklibrary.BookLibraryChannelBean

/** A rank (tab of the full leaderboard) and its columns. */
data class BookRankModel(val id: Int = 0, val title: String = "", val pages: List<BookRankPageModel> = emptyList())

/** A column of a rank: the tag its books are ranked in. */
data class BookRankPageModel(val id: Int = 0, val title: String = "", val name: String = title)

/** The full leaderboard's channels. */
data class BookRankIndexModel(val channels: List<BookLibraryChannelBean> = emptyList(), val code: Int = 0)
