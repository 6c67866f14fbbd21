/*
 * Lays out one title view per adapter entry in a sideways-scrolling row, marks the chosen title
 * selected and scrolls it near the strip's left edge. setAdapter builds the row and applies the
 * kept selection again, a tap goes through the adapter, whose default calls onPageSelected, and
 * onLayout puts the selected title back in place after each layout.
 */
package navigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A tab strip: one title per adapter entry in a row that scrolls sideways; the selected title shows selected. */
public class SoundSwitchNavigator extends HorizontalScrollView {
    private final LinearLayout row;
    private NavigatorAdapter adapter;
    /** Scrolls the selected title into view again on each layout. */
    private boolean reselectWhenLayout = true;
    private int leftPadding;
    private int rightPadding;
    private int selectedIndex;

    public SoundSwitchNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isReselectWhenLayout() { return reselectWhenLayout; }

    public void setReselectWhenLayout(boolean reselect) { reselectWhenLayout = reselect; }

    public int getLeftPadding() { return leftPadding; }

    public void setLeftPadding(int padding) { leftPadding = padding; }

    public int getRightPadding() { return rightPadding; }

    public void setRightPadding(int padding) { rightPadding = padding; }

    public NavigatorAdapter getAdapter() { return adapter; }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        // Padding is read only here, so setLeftPadding and setRightPadding must come before
        // setAdapter to take effect.
        row.setPadding(leftPadding, 0, rightPadding, 0);
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View title = adapter.getTitleView(getContext(), index);
            title.setOnClickListener(v -> adapter.onTitleClick(this, index));
            row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps the kept index: with selectedIndex 5 and 3 titles it selects 2; with no titles it
        // selects 0, and titleView(0) is null, so nothing scrolls.
        onPageSelected(Math.max(0, Math.min(selectedIndex, adapter.getCount() - 1)));
    }

    public int getSelectedIndex() { return selectedIndex; }

    public View titleView(int index) { return row.getChildAt(index); }

    public void onPageSelected(int position) {
        selectedIndex = position;
        for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setSelected(i == position);
        View title = titleView(position);
        // Subtracting leftPadding leaves the title that far from the strip's edge: a title at left
        // 300 with padding 20 scrolls to 280.
        if (title != null) smoothScrollTo(title.getLeft() - leftPadding, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View title = titleView(selectedIndex);
        // Titles have no positions before their first layout, so this jump places the selection
        // once they do.
        if (reselectWhenLayout && title != null) scrollTo(title.getLeft() - leftPadding, 0);
    }
}
