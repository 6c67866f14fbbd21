package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.pay.AlipayOrderInfo
import com.brirarix.reader.pay.data.PayActivityConfig
import com.brirarix.reader.pay.data.WithdrawalResult
import com.brirarix.reader.vip.data.BankList

import java.util.HashMap

import lo.d
import lo.e
import lo.f_2
import lo.o_2
import lo.t_2

/**
 * 支付相关 API
 */
interface PayApi {

    /**
     * levelId is a String here but an Int in createVipOrder.
     */
    @f_2("/km_welfare/web/extract/initiate")
    suspend fun initiateWithdrawal(
        @t_2("type") tip: String,
        @t_2("product_id") withdrawAmountUnitPrice: String,
        @t_2("level_id") amount: String,
        @t_2("token") userId: String,
    ): HttpResult<WithdrawalResult>

    /**
     * The result is untyped, so callers must cast the data themselves.
     */
    @f_2("/km_scanner/api/order/unsign")
    suspend fun getUnsignOrders(): HttpResult<Any>

    @f_2("/km_user/api/auth/info")
    suspend fun getAuthInfo(
        @t_2("code") code: String,
        @t_2("platform") platform: String,
    ): HttpResult<Any>

    @f_2("/km_scanner/api/config/bank/list")
    suspend fun getBankList(): HttpResult<BankList>

    /**
     * bookId and chapterId may be null. price is a String, and productId is an Int here, while
     * createVipOrder takes productId as a String.
     */
    @f_2("/km_scanner/api/order/create")
    suspend fun createOrder(
        @t_2("product_id") productId: Int,
        @t_2("price") price: String,
        @t_2("pay_type") payType: String,
        @t_2("order_type") orderType: String,
        @t_2("udid") udid: String,
        @t_2("book_id") bookId: Int?,
        @t_2("chapter_id") chapterId: Int?,
        @t_2("source") source: String,
        @t_2("from") from: String,
    ): HttpResult<AlipayOrderInfo>

    /**
     * The caller builds every field in params; this method adds none of its own.
     */
    @e
    @o_2("/km_pay/api/trade/alipay/sync")
    suspend fun syncAlipayTrade(@d params: HashMap<String, Any>): HttpResult<Any>

    @f_2("/km_user/api/auth/alipay")
    suspend fun getAlipayAuth(): HttpResult<Map<String, String>>

    @f_2("/km_welfare/api/float/list")
    suspend fun getFloatActivities(): HttpResult<PayActivityConfig>

    @f_2("/km_vip/api/order/create")
    suspend fun createVipOrder(
        @t_2("product_id") productId: String,
        @t_2("level_id") levelId: Int,
        @t_2("price") price: String,
        @t_2("pay_type") payType: String,
    ): HttpResult<AlipayOrderInfo>
}
