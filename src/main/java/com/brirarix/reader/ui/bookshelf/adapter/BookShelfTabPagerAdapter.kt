/*
 * Gives the shelf tab's ViewPager exactly two pages and makes a new fragment for a position
 * whenever one is asked for; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen
 * gets resumed.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment

/** The shelf tab's two pages: the shelf, then the reading history. */
class BookShelfTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = 2

    /**
     * Every position other than 0 gets the history page.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) BookShelfPageFragment() else BookShelfHistoryFragment()
}
