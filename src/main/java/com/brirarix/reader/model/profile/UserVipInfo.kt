/*
 * A VIP record holding only an expiry time, zero by default.
 */
package com.brirarix.reader.model.profile

data class UserVipInfo(val expireTime: Long = 0L)
