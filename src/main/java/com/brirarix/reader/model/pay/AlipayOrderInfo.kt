package com.brirarix.reader.model.pay

/**
 * An order the server created: its number, and what the pay SDK is handed for it (the order
 * string for Alipay; the prepay fields for WeChat Pay).
 */
data class AlipayOrderInfo(
    val orderNumber: String = "",
    val orderInfo: String = "",
    val partnerId: String? = null,
    val prepayId: String? = null,
    val nonceStr: String? = null,
    val timeStamp: String? = null,
    val packageValue: String? = null,
    val sign: String? = null,
)
