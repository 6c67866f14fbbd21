package com.brirarix.reader.pay.data

/** What the page asks to buy: a VIP level (orderType "vip") or a book's chapters. */
data class PayInfo(
    val productId: String = "",
    val price: String = "",
    val orderType: String = "",
    val levelId: Int = 0,
    val bookId: Int? = null,
    val chapterId: Int? = null,
    val source: String = "",
    val from: String = "",
) {
    fun isValid() = productId.isNotEmpty() && price.isNotEmpty() && orderType.isNotEmpty()
}
