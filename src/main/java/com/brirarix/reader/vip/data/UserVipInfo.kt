/*
 * A user's VIP data; each field defaults to no expiry, type 0 and amount 0.
 */
package com.brirarix.reader.vip.data

data class UserVipInfo(val expireTime: Long? = null, val vipType: Int = 0, val payAmount: Double = 0.0)
