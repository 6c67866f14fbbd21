/*
 * Builds the category tab as two pages, male and female, each one a BookCategoryStyleSexFragment.
 * The channel keys go to ChannelPagerAdapter and the Chinese titles go to the tab strip, in the
 * same order.
 */
package com.brirarix.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookCategoryTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import tabs.ChannelPagerAdapter
import tabs.bindPages

/** The home's category tab: the male and female channels' categories. */
class BookCategoryTabFragment : BaseFragment(R.layout.fragment_book_category_tab) {

    val binding by viewBinding(FragmentBookCategoryTabBinding::bind)
    /**
     * Each pair is a channel key and its tab title. Both the keys and the titles are mapped from
     * this one list, so they stay in step.
     */
    private val channels = listOf("MALE" to "男生", "FEMALE" to "女生")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = ChannelPagerAdapter(childFragmentManager, channels.map { it.first }) { BookCategoryStyleSexFragment() }
        binding.tabLayout.bindPages(binding.viewPager, channels.map { it.second })
    }
}
