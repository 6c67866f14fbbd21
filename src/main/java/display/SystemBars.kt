/*
 * Configures a Window's system bars: their colors, the light or dark appearance of their icons,
 * edge-to-edge layout and contrast enforcement. applyNavBarAlpha only recolors the navigation bar,
 * using the theme background and the bottom inset height, and on R and later it writes back the
 * status bar appearance it read first. setEdgeToEdgeBars does the full setup.
 * setEdgeToEdgeBarsDefault calls it with a transparent status bar and no contrast enforcement.
 * Each of them returns without effect when the window is null.
 */
package display

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.material.color.MaterialColors

import utils.DensityUtils

/**
 * 导航栏高度超过该阈值时才为导航栏设置背景色。
 */
 val navBarThreshold = DensityUtils.dpToPx(30)

/**
 * 按导航栏高度与透明度设置导航栏背景色及导航栏内容配色，状态栏内容配色保持不变。
 */
 fun applyNavBarAlpha(
    window: Window?,
    windowInsets: WindowInsetsCompat,
    isLight: Boolean,
    @FloatRange(from = 0.0, to = 1.0) alpha: Float,
) {
    if (window == null) return

    // Only a bottom navigation inset taller than navBarThreshold with alpha above 0 gets a color;
    // a shorter bar or zero alpha stays transparent.
    val color = if (windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > navBarThreshold && alpha > 0f) {
        // The fallback of 0 is used when the theme cannot resolve colorBackground.
        val colorBackground = MaterialColors.getColor(window.context, android.R.attr.colorBackground, 0)
        // The alpha channel is truncated, so alpha 0.5 gives 127 and alpha 1 gives 255.
        ColorUtils.setAlphaComponent(colorBackground, (255 * alpha).toInt())
    } else {
        Color.TRANSPARENT
    }

    val insetsController = WindowInsetsControllerCompat(window, window.decorView)
    // The status bar appearance is read before the navigation settings change, so it can be
    // restored afterwards and the status bar looks the same as before.
    val initialAppearanceLightStatusBars = insetsController.isAppearanceLightStatusBars
    if (isLight) {
        window.navigationBarColor = color
        insetsController.isAppearanceLightNavigationBars = true
    } else {
        window.navigationBarColor = color
        insetsController.isAppearanceLightNavigationBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        insetsController.isAppearanceLightStatusBars = initialAppearanceLightStatusBars
    }
}

/**
 * edge-to-edge 布局 + statusBar/navigationBar 颜色 + 系统栏图标明暗 + 系统栏对比度开关。
 *
 * - `window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)` — 配合 `statusBarColor` 生效的必要标记。
 * - `WindowInsetsControllerCompat.show()` — 确保 system bars 可见。
 */
 fun setEdgeToEdgeBars(
    window: Window?,
    @ColorInt statusBarColor: Int,
    @ColorInt navBarColor: Int,
    isLight: Boolean,
    navigationBarContrastEnforced: Boolean,
) {
    if (window == null) return
    val insetsController = WindowInsetsControllerCompat(window, window.decorView)

    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Content is laid out behind the system bars, so the views must handle insets themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // Bars that get hidden later come back on touch, and show() makes them visible right away.
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
    insetsController.show(WindowInsetsCompat.Type.systemBars())

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attrs = window.attributes
        // On P and later, content may extend into short-edge display cutouts; the attributes are
        // assigned back so that the window applies the change.
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = attrs
    }

    // isLight drives both bars: true asks for the light appearance, with dark icons, on the
    // navigation bar and the status bar; false asks for the dark appearance on both.
    if (isLight) {
        window.navigationBarColor = navBarColor
        insetsController.isAppearanceLightNavigationBars = true
    } else {
        window.navigationBarColor = navBarColor
        insetsController.isAppearanceLightNavigationBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    if (isLight) {
        window.statusBarColor = statusBarColor
        insetsController.isAppearanceLightStatusBars = true
    } else {
        window.statusBarColor = statusBarColor
        insetsController.isAppearanceLightStatusBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    // Contrast enforcement exists only from Q. One flag sets it for both bars, so the status bar
    // follows navigationBarContrastEnforced as well.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isStatusBarContrastEnforced = navigationBarContrastEnforced
        window.isNavigationBarContrastEnforced = navigationBarContrastEnforced
    }
}

/**
 * 透明状态栏，默认透明导航栏 + 深色系统栏图标 + 不开启系统对比度。
 */
 fun setEdgeToEdgeBarsDefault(
    window: Window?,
    @ColorInt navigationBarColor: Int = Color.TRANSPARENT,
    lightNavigationBars: Boolean = false,
) {
    // lightNavigationBars is passed as isLight, so it sets the status bar icon appearance as well
    // as the navigation bar's.
    setEdgeToEdgeBars(
        window = window,
        navBarColor = navigationBarColor,
        statusBarColor = Color.TRANSPARENT,
        isLight = lightNavigationBars,
        navigationBarContrastEnforced = false,
    )
}
