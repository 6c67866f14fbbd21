package navigator

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirarix.quge.R
import utils.DensityUtils

/** The titles of a tab strip and what a tap on one does. */
abstract class NavigatorAdapter(val titles: List<String>) {
    val count: Int get() = titles.size

    /** A tap on title index: by default it only selects that title. */
    open fun onTitleClick(navigator: SoundSwitchNavigator, index: Int) = navigator.onPageSelected(index)

    open fun getTitleView(context: Context, index: Int): View = TextView(context).apply {
        text = titles[index]
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(ContextCompat.getColorStateList(context, R.color.tab_title_color))
        val side = DensityUtils.dp(10)
        setPadding(side, 0, side, 0)
    }
}
