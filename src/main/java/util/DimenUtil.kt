package util

import utils.DensityUtils

object DimenUtil {
    /** The corner radius of the app's buttons, in pixels. */
    fun cornerRadius(): Float = DensityUtils.dp(8).toFloat()
}
