package com.brirarix.reader.model.profile

/** The account-safety page's data: the account, its bound phone ("" when none), devices and third-party bindings. */
data class UserPrivacyInfo(
    val accountId: String = "",
    val phone: String = "",
    val deviceLoginInfos: List<DeviceLoginInfo>? = null,
    val thirdInfos: List<ThirdInfo>? = null,
)

/** A third-party account bound to this one (bindTime in epoch ms). */
data class ThirdInfo(val platform: String = "", val bindTime: Long = 0L, val nickname: String = "")
