package com.brirarix.reader.model.pay

/** An order the server created: its number and what the pay SDK is handed for it. */
data class AlipayOrderInfo(val orderNumber: String = "", val orderInfo: String = "")
