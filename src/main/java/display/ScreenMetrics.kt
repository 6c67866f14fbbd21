/*
 * Reports the screen width and height in pixels, and chooses its data source by API level at
 * construction. On Android R and later only windowBounds is filled. Below R, only display and
 * metrics are filled. Each getter repeats the same version check, so it reads only the field that
 * was filled. The other lateinit fields stay uninitialized, and reading them throws
 * UninitializedPropertyAccessException.
 */
package display

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import ktx.getStatusBarHeight

class ScreenMetrics(val context: Context) {
    lateinit var display: Display
    lateinit var metrics: DisplayMetrics
    lateinit var windowBounds: Rect

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowBounds = windowManager.currentWindowMetrics.bounds
        } else {
            display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            this.metrics = metrics
        }
    }

    /**
     * Below R, the metrics height can leave out system bars. When the widths match and the real
     * height equals that height plus the navigation bar, the status bar or both, the real height
     * is returned. For example, 2000 plus a 120 navigation bar equals a real height of 2120, so
     * 2120 is returned. Any other gap returns the metrics height.
     */
    fun getScreenHeight(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowBounds.height()
        }

        // 判断 显示真实宽、高度是否等于显示宽、高度 + 导航栏高度
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)

        val resources = context.resources
        // A missing resource yields identifier 0, so the navigation bar height stays 0.
        val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var navigationBarHeight = 0
        if (identifier > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(identifier)
        }
        val statusBarHeight = context.getStatusBarHeight()

        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels

        if (widthPixels == realMetrics.widthPixels) {
            if (realMetrics.heightPixels == (heightPixels + navigationBarHeight)) {
                return realMetrics.heightPixels
            }
            if (realMetrics.heightPixels == (heightPixels + statusBarHeight)) {
                return realMetrics.heightPixels
            }
            if (realMetrics.heightPixels == (heightPixels + navigationBarHeight + statusBarHeight)) {
                return realMetrics.heightPixels
            }
        }
        return heightPixels
    }

    // 获取屏幕宽度
    fun getScreenWidth(): Int {
        var mScreenWidth: Int
        // Uses the same source split as the height, with no bar adjustment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mScreenWidth = windowBounds.width()
        } else {
            mScreenWidth = metrics.widthPixels
        }
        return mScreenWidth
    }
}
