package com.brirarix.reader.model.profile

/** The user's profile: nickname, signature, birthday (yyyy-MM-dd) and sex (1 male, 2 female, 0 unset). */
data class UserBean(
    val nickname: String = "",
    val signature: String = "",
    val birthday: String = "",
    val sex: Int = 0,
)
