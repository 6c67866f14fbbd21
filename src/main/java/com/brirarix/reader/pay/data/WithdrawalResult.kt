/*
 * A withdrawal reply holding one untyped cashAmount, null by default.
 */
package com.brirarix.reader.pay.data

data class WithdrawalResult(val cashAmount: Any? = null)
