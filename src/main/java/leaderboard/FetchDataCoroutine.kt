/*
 * Fetches the rank categories for categoryKey and sets up the full-leaderboard page. On success it
 * fills the tab adapter, makes a first selectRank call and installs the tag click handler. On
 * failure or an empty list it hides the tab bar. Tab clicks, tag clicks and the first pick all go
 * through selectRank, and rankTabSelection holds the selected tab index that they share.
 */
package leaderboard

import android.view.View
import repository.RepositoryProvider
import com.brirarix.reader.model.classify.BookRankModel
import com.brirarix.reader.model.classify.BookRankPageModel
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardColumnTagAdapter
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardRowTabAdapter

suspend fun FullLeaderboardPageFragment.fetchData() {
    // Suspends until either a Success carrying the rank list or a Failure comes back for
    // categoryKey.
    val result = RepositoryProvider.bookApi().getBookRank(categoryKey)

    when (result) {
        is com.brirarix.network.core.HttpResult.Success -> {
            val list = result.data

            // A single entry with id -1 hides the tab bar, but that entry is still selected
            // further down.
            if (list.isEmpty()) {
                binding.tabParentLayout.visibility = View.GONE
                // nothing to select in an empty rank list
                return
            } else if (list.size == 1 && list.first().id == -1) {
                // 不显示tab
                binding.tabParentLayout.visibility = View.GONE
            } else {
                // tab列表
                rowTabAdapter.value.apply {
                    onTabClick = object : FullLeaderboardRowTabAdapter.OnTabClickListener {
                        override fun onClick(model: BookRankModel, position: Int) {
                            // This is updated first because the adapter copies its
                            // selectedPosition from it on the next line.
                            rankTabSelection.selectedPosition = position
                            rowTabAdapter.value.apply {
                                selectedPosition = rankTabSelection.selectedPosition
                                notifyDataSetChanged()
                            }

                            // tab切换 检测目标rankPage (in the tapped tab's own columns)
                            val columnIndex = if (selectedRankId == -1) {
                                0
                            } else {
                                var columnIndex = 0
                                // Example: selectedRankId 7 against page ids [3, 7, 9] stops at
                                // index 1.
                                for ((index, bookRankPageModel) in model.pages.withIndex()) {
                                    if (bookRankPageModel.id == selectedRankId) {
                                        columnIndex = index
                                        break
                                    }
                                }
                                columnIndex
                            }

                            // columnIndex is found among model.pages (0 when the column is not there).
                            selectRank(model, columnIndex, model.pages[columnIndex].id)
                        }
                    }

                    // This is set before submitList so the rows bind with the restored tab already
                    // highlighted.
                    selectedPosition = rankTabSelection.selectedPosition
                    notifyDataSetChanged()

                    submitList(list)
                }
            }

            // 默认选中Tab (the column is looked up in the selected tab's own pages)
            val columnIndex = if (selectedRankId == -1) 0 else {
                var columnIndex = 0
                // rankTabSelection.selectedPosition must be a valid index into the newly fetched
                // list.
                for ((index, bookRankPageModel) in list[rankTabSelection.selectedPosition].pages.withIndex()) {
                    if (bookRankPageModel.id == selectedRankId) {
                        columnIndex = index
                        break
                    }
                }
                columnIndex
            }

            with(list[rankTabSelection.selectedPosition]) {
                selectRank(this, columnIndex, pages[columnIndex].id)
            }

            // 标签列表
            columnTagAdapter.apply {
                // The listener captures this fetch's list, so tag clicks look up the tab in that
                // list.
                onTagClick = object : FullLeaderboardColumnTagAdapter.OnTagClickListener {
                    override fun onClick(model: BookRankPageModel, position: Int) {
                        columnTagAdapter.selectedPosition = position
                        columnTagAdapter.notifyDataSetChanged()

                        // tag切换
                        with(list[rankTabSelection.selectedPosition]) {
                            // The tag's adapter position is used as the column index.
                            selectRank(this, position, model.id)
                        }

                        // In this code the rank title changes only on tag clicks.
                        binding.rankNameView.text = model.name
                    }
                }
            }
        }
        is com.brirarix.network.core.HttpResult.Failure -> {
            // On failure nothing is selected, and the adapters are left as they were.
            binding.tabParentLayout.visibility = View.GONE
        }
    }
}
