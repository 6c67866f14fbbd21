package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pull to refresh on a page: a pull calls onReload; the page says when its loads end. */
class RefreshHelper(private val refreshLayout: SwipeRefreshLayout) {
    var onReload: () -> Unit = {}

    /** What the page is loading: 0 nothing, 1 a refresh, 2 its first load. */
    val loadingState = LoadingState()

    init {
        refreshLayout.setOnRefreshListener {
            loadingState.setLoading(1)
            onReload()
        }
    }

    fun completeLoads() {
        loadingState.setLoading(0)
        refreshLayout.isRefreshing = false
    }

    class LoadingState {
        var loading = 0
            private set

        fun setLoading(state: Int) {
            loading = state
        }
    }
}
