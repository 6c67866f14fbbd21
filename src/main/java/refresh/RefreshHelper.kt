package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pull to refresh on a page: a pull calls onReload; the page says when its loads end. */
class RefreshHelper(private val refreshLayout: SwipeRefreshLayout) {
    var onReload: () -> Unit = {}

    /** What the page says it is loading (0 nothing, 1 a refresh, 2 its first load); nothing reads it back. */
    val loadingState = LoadingState()

    init {
        refreshLayout.setOnRefreshListener { onReload() }
    }

    fun completeLoads() {
        refreshLayout.isRefreshing = false
    }

    class LoadingState {
        fun setLoading(state: Int) = Unit
    }
}
