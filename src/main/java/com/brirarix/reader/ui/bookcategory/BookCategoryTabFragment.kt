package com.brirarix.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookCategoryTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import indicator.TabPageChangeListener
import navigator.SoundSwitchNavigator
import tabs.TabPageAdapter
import utils.DensityUtils

/** The home's category tab: the male and female channels' categories. */
class BookCategoryTabFragment : BaseFragment(R.layout.fragment_book_category_tab) {

    val binding by viewBinding(FragmentBookCategoryTabBinding::bind)
    private val channels = listOf("MALE" to "男生", "FEMALE" to "女生")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = channels.size

            override fun getItem(position: Int): Fragment =
                BookCategoryStyleSexFragment().apply { arguments = bundleOf("bundle_text" to channels[position].first) }
        }
        binding.tabLayout.navigator = SoundSwitchNavigator(requireContext()).apply {
            leftPadding = DensityUtils.dp(16)
            adapter = TabPageAdapter(channels.map { it.second }, binding.viewPager)
        }
        binding.viewPager.addOnPageChangeListener(TabPageChangeListener(binding.tabLayout))
    }
}
