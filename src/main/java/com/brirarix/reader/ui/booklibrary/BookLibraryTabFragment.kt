package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookLibraryTabBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChannelBean
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.search.SearchActivity
import display.viewBinding
import indicator.TabPageChangeListener
import kotlinx.coroutines.launch
import navigator.SoundSwitchNavigator
import repository.RepositoryProvider
import tabs.TabPageAdapter
import utils.DensityUtils

/** The home's book library tab (书城): one page per channel; the pages reload when the reading preferences change. */
class BookLibraryTabFragment : BaseFragment(R.layout.fragment_book_library_tab) {

    val binding by viewBinding(FragmentBookLibraryTabBinding::bind)
    private val viewModel: BookLibraryViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchView.setOnClickListener { SearchActivity.start(requireContext()) }
        viewModel.onPrefLabelsChange.observe(viewLifecycleOwner) { refresh() }
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = RepositoryProvider.bookApi().getLibraryIndex()) {
                is HttpResult.Success -> showChannels(result.data.channels)
                is HttpResult.Failure -> binding.statusView.showError(result.message)
            }
        }
    }

    private fun showChannels(channels: List<BookLibraryChannelBean>) {
        binding.statusView.showContent()
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = channels.size

            override fun getItem(position: Int): Fragment =
                IndexBookLibraryPageFragment().apply { arguments = bundleOf("bundle_text" to channels[position].key) }
        }
        binding.tabLayout.navigator = SoundSwitchNavigator(requireContext()).apply {
            leftPadding = DensityUtils.dp(16)
            adapter = TabPageAdapter(channels.map { it.title }, binding.viewPager)
        }
        binding.viewPager.addOnPageChangeListener(TabPageChangeListener(binding.tabLayout))
    }

    /** Reloads the channel pages shown. */
    fun refresh() {
        childFragmentManager.fragments.filterIsInstance<IndexBookLibraryPageFragment>().forEach { it.reload() }
    }
}
