package display

import android.graphics.Color
import android.view.Window
import androidx.annotation.ColorInt

/** The Window form of setEdgeToEdgeBars that the screens call: transparent bars unless told otherwise. */
fun Window.setEdgeToEdgeBars(
    @ColorInt statusBarColor: Int = Color.TRANSPARENT,
    @ColorInt navBarColor: Int = Color.TRANSPARENT,
    lightBars: Boolean,
    navigationBarContrastEnforced: Boolean = false,
) = setEdgeToEdgeBars(this, statusBarColor, navBarColor, lightBars, navigationBarContrastEnforced)

/** The Window form of setEdgeToEdgeBarsDefault that the screens call. */
fun Window.setEdgeToEdgeBarsDefault(
    @ColorInt navigationBarColor: Int = Color.TRANSPARENT,
    lightBars: Boolean = false,
) = setEdgeToEdgeBarsDefault(this, navigationBarColor, lightBars)
