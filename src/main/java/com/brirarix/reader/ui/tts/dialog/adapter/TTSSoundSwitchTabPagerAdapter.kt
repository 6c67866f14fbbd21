/*
 * Supplies a tab pager with one fragment per title: position 0 gets the online sound page, every
 * other position gets the offline one, and each title also labels its tab. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brirarix.reader.ui.tts.dialog.TTSSoundOfflinePageFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundOnlinePageFragment
import java.util.UUID

class TTSSoundSwitchTabPagerAdapter(
    supportFragmentManager: FragmentManager,
    list: ArrayList<String>
) : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val titles: List<String> = list

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            TTSSoundOnlinePageFragment()
        } else {
            TTSSoundOfflinePageFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    // Stable id derived from the page title
    override fun getItemId(position: Int): Long {
        // A name-based UUID built from the title's UTF-8 bytes, cut to its top 64 bits; equal
        // titles give equal ids.
        return UUID.nameUUIDFromBytes(titles[position].toByteArray(Charsets.UTF_8)).mostSignificantBits
    }
}
