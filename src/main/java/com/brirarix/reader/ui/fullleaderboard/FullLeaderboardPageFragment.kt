/*
 * The page lays out three lists for one channel: horizontal rank tabs, vertical column tags and
 * ranked books. It then starts fetchData in the view's lifecycle scope. selectRank handles picking
 * a column: it stores the rank page id, marks the column and shows the rank's pages and name. It
 * then replaces any running refreshPageData with one for that page.
 */
package com.brirarix.reader.ui.fullleaderboard

import android.os.Bundle
import android.view.View
import app.ui.callbacks.InsetsHandler
import views.applyImeEdge
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentFullLeaderboardPageBinding
import com.brirarix.reader.model.classify.BookRankModel
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardColumnPageAdapter
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardColumnTagAdapter
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardRowTabAdapter
import display.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import leaderboard.SelectionState
import leaderboard.fetchData
import leaderboard.refreshPageData
import pc.BookNavigator
import pd.NavigationSource

/** One channel of the full leaderboard: its ranks as tabs, a rank's columns on the left, the ranked books. */
class FullLeaderboardPageFragment : BaseFragment(R.layout.fragment_full_leaderboard_page) {

    val binding by viewBinding(FragmentFullLeaderboardPageBinding::bind)
    /**
     * Empty when bundle_text is absent.
     */
    val categoryKey: String get() = arguments?.getString("bundle_text").orEmpty()

    /** The selected rank tab. */
    val rankTabSelection = SelectionState()

    /** The column (rank page id) chosen last; -1 before any. */
    var selectedRankId = -1
    /**
     * This is a Lazy object rather than a delegate, so callers use .value; the adapter is made on
     * first access.
     */
    val rowTabAdapter = lazy(LazyThreadSafetyMode.NONE) { FullLeaderboardRowTabAdapter() }
    val columnTagAdapter = FullLeaderboardColumnTagAdapter()
    val pageAdapter = FullLeaderboardColumnPageAdapter()
    private var pageJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets handling goes to InsetsHandler(this, 1).
        binding.root.applyImeEdge(InsetsHandler(this, 1))
        binding.tabRecyclerView.layoutManager = LinearLayoutManagerFixed(requireContext(), RecyclerView.HORIZONTAL)
        binding.tabRecyclerView.adapter = rowTabAdapter.value
        binding.recyclerColumnTagView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerColumnTagView.adapter = columnTagAdapter
        binding.recyclerColumnPageView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerColumnPageView.adapter = pageAdapter
        pageAdapter.onBookClick = { BookNavigator.openReader(requireContext(), it, NavigationSource.LEADERBOARD) }
        // The coroutine belongs to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { fetchData() }
    }

    /** Shows column columnIndex (rank page rankPageId) of rank model: its tags with that one selected, and its books. */
    fun selectRank(model: BookRankModel, columnIndex: Int, rankPageId: Int) {
        selectedRankId = rankPageId
        columnTagAdapter.selectedPosition = columnIndex
        // The full redraw carries the new selected position to the rows already shown, before the
        // new list is handed over.
        columnTagAdapter.notifyDataSetChanged()
        columnTagAdapter.submitList(model.pages)
        // columnIndex must be a valid index into model.pages, or this line throws.
        binding.rankNameView.text = model.pages[columnIndex].name
        // The previous page load is cancelled, so a late result for the old rank page is not shown
        // over the new one.
        pageJob?.cancel()
        pageJob = viewLifecycleOwner.lifecycleScope.launch { refreshPageData(model.id, rankPageId) }
    }
}
