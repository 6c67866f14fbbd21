package tabs

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import indicator.TabIndicator
import indicator.TabPageChangeListener
import navigator.SoundSwitchNavigator
import utils.DensityUtils

/** One page per channel key: page() made with the key as its bundle_text argument. */
class ChannelPagerAdapter(fm: FragmentManager, private val keys: List<String>, private val page: () -> Fragment) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = keys.size

    override fun getItem(position: Int): Fragment = page().apply { arguments = bundleOf("bundle_text" to keys[position]) }
}

/** Shows titles as this strip's tabs over viewPager's pages, the two kept in step. */
fun TabIndicator.bindPages(viewPager: ViewPager, titles: List<String>) {
    navigator = SoundSwitchNavigator(context).apply {
        leftPadding = DensityUtils.dp(16)
        adapter = TabPageAdapter(titles, viewPager)
    }
    viewPager.addOnPageChangeListener(TabPageChangeListener(this))
}
