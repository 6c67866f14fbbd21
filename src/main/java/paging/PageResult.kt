package paging

/** A loaded page: its items, and whether another page follows (then the list is still loading). */
class PageResult<T>(val data: List<T>?, val hasMore: Boolean) {
    val loading: Boolean get() = hasMore
}

typealias PageComposite = PageResult<*>
