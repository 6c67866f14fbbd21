package com.brirarix.reader.config.data

/** The app config from the server: vipStatus 1 hides the VIP entries; versionCode is the newest release. */
data class ConfigInfo(val vipStatus: Int? = null, val versionCode: Long? = null)
