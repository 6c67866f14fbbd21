package com.brirarix.reader.model.profile

/**
 * The account that registration and the logins return: its id, the token later calls carry, and
 * how it was made ("guest" for a registered install, "phone" or "wechat" for a login).
 */
data class UserAccountBean(val userId: String = "", val token: String? = null, val loginType: String = "guest")
