/*
 * Once the view exists, the rank index is fetched. On success, a pager of channel pages is built
 * under childFragmentManager, and the tab strip is tied to it by channel title. On failure the
 * status view shows the message and no pager is set.
 */
package com.brirarix.reader.ui.fullleaderboard

import android.os.Bundle
import android.view.View
import leaderboard.InsetsApplier
import views.applyImeEdge
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentFullLeaderboardTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardTabPagerAdapter
import display.viewBinding
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import tabs.bindPages

/** The full leaderboard: one page per channel, opening at the channel the route named (bundle_text). */
class FullLeaderboardTabFragment : BaseFragment(R.layout.fragment_full_leaderboard_tab) {

    val binding by viewBinding(FragmentFullLeaderboardTabBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyImeEdge(InsetsApplier(this, 0))
        binding.backView.setOnClickListener { requireActivity().finish() }
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = RepositoryProvider.bookApi().getBookRankIndex()) {
                is HttpResult.Success -> {
                    // Copied into an ArrayList for the pager adapter, which also receives the
                    // index's code.
                    val channels = ArrayList(result.data.channels)
                    binding.viewPager.adapter = FullLeaderboardTabPagerAdapter(childFragmentManager, channels, result.data.code)
                    binding.tabLayout.bindPages(binding.viewPager, channels.map { it.title })
                    // This is the index of the first channel whose key equals bundle_text. If no
                    // channel matches (-1), or the match is the first channel (0), the pager stays
                    // on page 0.
                    val start = channels.indexOfFirst { it.key == arguments?.getString("bundle_text") }
                    if (start > 0) binding.viewPager.currentItem = start
                    // The content appears only after the pager and tabs are in place.
                    binding.statusView.showContent()
                }
                is HttpResult.Failure -> binding.statusView.showError(result.message)
            }
        }
    }
}
