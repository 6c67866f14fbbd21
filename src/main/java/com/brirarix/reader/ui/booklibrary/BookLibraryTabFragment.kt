/*
 * Builds the book library tab. Once the view exists it fetches the library index; on success it
 * makes one IndexBookLibraryPageFragment page per channel, with the channels' titles on the tabs,
 * and on failure it shows the message in statusView. The ViewModel is shared at activity scope, so
 * a change posted to onPrefLabelsChange from elsewhere in the activity is seen here through
 * ObserverDispatcher. refresh reloads every channel page the child fragment manager currently
 * holds.
 */
package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ad.ClickDispatcher
import app.ad.ViewClickListener
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookLibraryTabBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChannelBean
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.search.SearchActivity
import display.ObserverDispatcher
import display.viewBinding
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import tabs.ChannelPagerAdapter
import tabs.bindPages

/** The home's book library tab (书城): one page per channel; the pages reload when the reading preferences change. */
class BookLibraryTabFragment : BaseFragment(R.layout.fragment_book_library_tab) {

    val binding by viewBinding(FragmentBookLibraryTabBinding::bind)
    /**
     * activityViewModels hands the same instance to every fragment of the host activity.
     */
    private val viewModel: BookLibraryViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The search box opens SearchActivity through a ViewClickListener wrapper.
        binding.searchView.setOnClickListener(ViewClickListener({ _: View -> SearchActivity.start(requireContext()) }, 0))
        binding.historyView.setOnClickListener(ClickDispatcher(this, 3))
        viewModel.onPrefLabelsChange.observe(viewLifecycleOwner, ObserverDispatcher(this, 3))
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so the request is cancelled if the view is
            // destroyed before the reply arrives.
            when (val result = RepositoryProvider.bookApi().getLibraryIndex()) {
                is HttpResult.Success -> showChannels(result.data.channels)
                is HttpResult.Failure -> binding.statusView.showError(result.message)
            }
        }
    }

    private fun showChannels(channels: List<BookLibraryChannelBean>) {
        // The status view switches to content before the pager is filled.
        binding.statusView.showContent()
        // Pages are keyed by each channel's key, and the titles on the next line come from the
        // same list in the same order.
        binding.viewPager.adapter = ChannelPagerAdapter(childFragmentManager, channels.map { it.key }) { IndexBookLibraryPageFragment() }
        binding.tabLayout.bindPages(binding.viewPager, channels.map { it.title })
    }

    /** Reloads the channel pages shown. */
    fun refresh() {
        // Only pages the child manager holds at this moment are reloaded; pages it has not created
        // are not touched.
        childFragmentManager.fragments.filterIsInstance<IndexBookLibraryPageFragment>().forEach { it.reload() }
    }
}
