/*
 * Reads a payment type and a JSON-encoded PayInfo from the launching intent and records both with
 * PayTracker. It shows a toast and closes when either is missing or invalid. Otherwise it asks the
 * server for an order in the lifecycle scope, keeps the order number and hands the order string to
 * pay. A failed request shows the server's message and closes.
 */
package com.brirarix.reader.pay.payment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.quge.R
import com.brirarix.reader.pay.data.PayInfo
import com.brirarix.reader.ui.base.BaseActivity
import display.setEdgeToEdgeBarsDefault
import kotlinx.coroutines.launch
import pay2.createPayOrder
import pay2.pay
import toast.ToastUtil
import util.PayTracker

/** Alipay payment screen: pay_type + pay_info in, the server's order paid through Alipay's PayTask. */
class AlipayPaymentActivity : BaseActivity(R.layout.activity_payment) {

    var payType: String? = null
    var orderNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setEdgeToEdgeBarsDefault()
        payType = intent.getStringExtra("pay_type")
        // A missing extra becomes an empty string, and a null parse result is rejected just below.
        val payInfo = MoshiUtils.fromJson<PayInfo>(intent.getStringExtra("pay_info").orEmpty())
        PayTracker.track(payInfo, payType)
        if (payType.isNullOrEmpty() || payInfo == null || !payInfo.isValid()) {
            ToastUtil.show("创建订单失败-无效的支付type和info")
            return finish()
        }
        lifecycleScope.launch {
            when (val order = createPayOrder(payInfo, payType.orEmpty())) {
                is HttpResult.Success -> {
                    orderNumber = order.data.orderNumber
                    pay(order.data.orderInfo)
                }
                is HttpResult.Failure -> {
                    ToastUtil.show(order.message)
                    finish()
                }
            }
        }
    }
}
