package com.brirarix.reader.config.data

/** The app config from the server; vipStatus 1 hides the VIP entries. */
data class ConfigInfo(val vipStatus: Int? = null)
