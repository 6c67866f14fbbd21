package com.brirarix.reader.model.profile

/** The account that registration and the logins return: its id and the token later calls carry. */
data class UserAccountBean(val userId: String = "", val token: String? = null)
