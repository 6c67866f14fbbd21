/*
 * Supplies one FullLeaderboardPageFragment per channel to a ViewPager, passing the channel key and
 * the shared code as arguments. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page
 * resumed.
 */
package com.brirarix.reader.ui.fullleaderboard.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brirarix.reader.model.booklibrary.BookLibraryChannelBean
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import java.util.ArrayList
import java.util.UUID

/**
 * 全屏榜单-分类pager适配器
 * @param code 类型，传给每个页面
 */
class FullLeaderboardTabPagerAdapter(
    manager: FragmentManager,
    val channels: ArrayList<BookLibraryChannelBean>,
    val code: Int
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return channels.size
    }

    override fun getItem(position: Int): Fragment {
        val channel = channels[position]
        return FullLeaderboardPageFragment().apply {
            arguments = Bundle().apply {
                putString("bundle_text", channel.key)
                putInt("bundle_code", code)
            }
        }
    }

    /**
     * FragmentPagerAdapter tags fragments with this id and calls getItem only when no fragment
     * with that tag exists. Because the id is derived from key plus title rather than position, a
     * channel keeps its fragment if the list is reordered. Equal key-and-title concatenations give
     * equal ids.
     */
    override fun getItemId(position: Int): Long {
        val channel = channels[position]
        val key = channel.key + channel.title
        return UUID.nameUUIDFromBytes(key.toByteArray(Charsets.UTF_8)).mostSignificantBits
    }

    override fun getPageTitle(position: Int): CharSequence {
        val channel = channels[position]
        return channel.title
    }
}
