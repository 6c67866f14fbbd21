package com.brirarix.reader.pay.data

/** A withdrawal the page asks for, and the accounts (WeChat, Alipay) the user authorised for it. */
data class WithdrawalInfo(
    val authList: List<Auth>? = null,
    val withdrawAmountUnitPrice: String? = null,
    val amount: Double? = null,
    val cashAmount: Any? = null,
) {
    data class Auth(val platform: String? = null, val account: String? = null)
}
