package pd

/** Where the reader was opened from (it goes with the reader's reports). */
enum class NavigationSource {
    BOOK_HISTORY,
    SEARCH_RESULT,
    BOOK_SHELF,
    BOOK_LIBRARY,
    LEADERBOARD,
}
