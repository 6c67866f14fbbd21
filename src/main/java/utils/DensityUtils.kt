package utils

import android.content.res.Resources

object DensityUtils {
    /** dp in pixels on this screen. */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dpToPx(value: Int): Int = dp(value)
}
