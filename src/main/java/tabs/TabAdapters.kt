package tabs

import androidx.viewpager.widget.ViewPager
import navigator.NavigatorAdapter
import navigator.SoundSwitchNavigator

/** Tab titles over a ViewPager: a tap shows that page. */
open class TabPageAdapter(titles: List<String>, private val viewPager: ViewPager) : NavigatorAdapter(titles) {
    override fun onTitleClick(navigator: SoundSwitchNavigator, index: Int) {
        viewPager.currentItem = index
    }
}

/** What a tab strip without pages does when a title is tapped. */
fun interface TabSelectListener {
    fun onTabSelected(index: Int)
}

/** Tab titles with no pages: a tap selects the title and tells tabSelectListener. */
class TabTitleAdapter(titles: List<String>) : NavigatorAdapter(titles) {
    var tabSelectListener: TabSelectListener? = null

    override fun onTitleClick(navigator: SoundSwitchNavigator, index: Int) {
        navigator.onPageSelected(index)
        tabSelectListener?.onTabSelected(index)
    }
}
