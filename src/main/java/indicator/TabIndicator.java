/*
 * A frame that holds at most one SoundSwitchNavigator, filling it, and passes on ViewPager page
 * changes; only the selected page reaches the navigator, while scroll progress and scroll state
 * are dropped.
 */
package indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import navigator.SoundSwitchNavigator;

/** Holds a tab strip (its navigator) and tells it which page shows. */
public class TabIndicator extends FrameLayout {
    private SoundSwitchNavigator navigator;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundSwitchNavigator getNavigator() { return navigator; }

    public void setNavigator(SoundSwitchNavigator navigator) {
        // The old strip is removed before the new one is added, so the frame never holds two; null
        // leaves it empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
