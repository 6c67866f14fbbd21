/*
 * Loads one page of books for rankId and pageNo, replaces the page adapter's list, and switches
 * statusView to content, empty, or error with the failure message.
 */
package leaderboard

import repository.RepositoryProvider
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment

suspend fun FullLeaderboardPageFragment.refreshPageData(rankId: Int, pageNo: Int) {
    when (val result = RepositoryProvider.bookApi().getRankBooks(rankId, pageNo, null)) {
        is com.brirarix.network.core.HttpResult.Success -> {
            val list = result.data

            if (list.isEmpty()) {
                // An empty list is submitted so that rows from an earlier load do not stay under
                // the empty view.
                pageAdapter.submitList(mutableListOf())
                binding.statusView.showEmpty()
            } else {
                pageAdapter.submitList(list)
                binding.statusView.showContent()
            }
        }

        is com.brirarix.network.core.HttpResult.Failure -> {
            pageAdapter.submitList(mutableListOf())
            binding.statusView.showError(result.message)
        }
    }
}
