package indicator

import androidx.viewpager.widget.ViewPager

/** Keeps an indicator's selected title in step with a ViewPager's page. */
class TabPageChangeListener(private val indicator: TabIndicator) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

    override fun onPageSelected(position: Int) = indicator.onPageSelected(position)

    override fun onPageScrollStateChanged(state: Int) = indicator.onPageScrollStateChanged(state)
}
