package utils

/** This many dp in pixels on this screen (12.dp). */
val Int.dp: Int get() = DensityUtils.dp(this)
