package ktx

import android.content.Context

/** The status bar's height in pixels (0 when the system does not say). */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
