package com.brirarix.reader.model.profile

/** The wallet's counts. */
data class UserAccountInfo(val ballNum: String = "0", val goldNum: String = "0")
