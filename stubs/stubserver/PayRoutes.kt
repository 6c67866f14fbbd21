// The payment side of the app's server (stand-in, see StubServer.kt): orders are made and always stay unpaid.
// Also third-party auth, withdrawals and welfare video tasks (their award credited to the caller's gold). No money moves.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps one PayData per server, made on first use through the pay property that the routes read.
 * Order numbers are "KM" plus a counter starting at 1001. The sync route finds an order by the
 * out_trade_no pair in alipay_result before refusing it. A withdrawal's cash is product_id times
 * level_id, so 5 and 2 give 10; a zero or unparsable value is refused with 400.
 */
class PayData {
    class Order(val number: String, val udid: String?, val productId: String, val price: String, val payType: String, val orderType: String)

    val orders = ConcurrentHashMap<String, Order>()
    private val next = AtomicLong(1000)

    /** Third-party accounts authorised for withdrawals: platform to account. */
    val auths = ConcurrentHashMap<String, String>()

    /** Withdrawals made: platform, user and cash. */
    val withdrawals = mutableListOf<Triple<String, String, String>>()

    /** The welfare video tasks a run or test puts in: task id to its award in gold. */
    val taskAwards = ConcurrentHashMap<String, Int>()

    fun newOrder(udid: String?, productId: String, price: String, payType: String, orderType: String) =
        Order("KM" + next.incrementAndGet(), udid, productId, price, payType, orderType).also { orders[it.number] = it }
}

private val payData = ConcurrentHashMap<StubServer, PayData>()

val StubServer.pay: PayData
    get() = payData.getOrPut(this) { PayData() }

fun StubServer.installPayRoutes() {
    fun orderAnswer(order: PayData.Order) = mapOf(
        "orderNumber" to order.number,
        "orderInfo" to "out_trade_no=${order.number}&total_amount=${order.price}&subject=${order.productId}",
        "partnerId" to "stub", "prepayId" to order.number, "nonceStr" to order.number.reversed(),
        "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "packageValue" to "Sign=WXPay", "sign" to order.number.hashCode().toString(),
    )
    route("/km_scanner/api/order/create") { p ->
        orderAnswer(pay.newOrder(p["udid"], p["product_id"].orEmpty(), p["price"].orEmpty(), p["pay_type"].orEmpty(), p["order_type"].orEmpty()))
    }
    route("/km_vip/api/order/create") { p ->
        orderAnswer(pay.newOrder(p["x-udid"], p["product_id"].orEmpty(), p["price"].orEmpty(), p["pay_type"].orEmpty(), "vip"))
    }
    route("/km_pay/api/trade/alipay/sync") { p ->
        val number = p["alipay_result"].orEmpty().split('&').firstOrNull { it.startsWith("out_trade_no=") }?.substringAfter('=')
        pay.orders[number] ?: throw StubError(404, "订单不存在")
        throw StubError(402, "订单未支付")
    }
    route("/km_user/api/auth/alipay") { mapOf("auth_param" to "apiname=com.alipay.account.auth&app_id=stub&method=alipay.open.auth.sdk.code.get&scope=kuaijie") }
    route("/km_user/api/auth/info") { p ->
        val code = p["code"].orEmpty()
        if (code.isEmpty()) throw StubError(403, "授权失败")
        pay.auths[p["platform"].orEmpty()] = "${p["platform"]}_$code"
        mapOf("platform" to p["platform"], "account" to pay.auths[p["platform"].orEmpty()])
    }
    route("/km_welfare/web/extract/initiate") { p ->
        val account = accounts[p["token"]] ?: accounts.values.firstOrNull { it.token == p["token"] } ?: throw StubError(401, "请先登录")
        val cash = (p["product_id"]?.toDoubleOrNull() ?: 0.0) * (p["level_id"]?.toDoubleOrNull() ?: 0.0)
        if (cash <= 0) throw StubError(400, "提现金额错误")
        synchronized(pay.withdrawals) { pay.withdrawals += Triple(p["type"].orEmpty(), account.userId, "%.2f".format(cash)) }
        mapOf("cashAmount" to "%.2f".format(cash))
    }
    route("/km_scanner/api/order/unsign") { p ->
        caller(p).vipType = 0
        true
    }
    route("/km_welfare/api/float/list") { emptyMap<String, Any>() }
    route("/km_welfare/api/video/report") { p ->
        val award = pay.taskAwards[p["task_id"].orEmpty()] ?: throw StubError(400, "任务不存在")
        caller(p).gold += award
        mapOf("award" to award)
    }
}
