/*
 * Declares the payment and withdrawal Retrofit service, where each suspend method issues one
 * request and decodes the reply into an HttpResult. Most are GET calls with query parameters;
 * syncAlipayTrade instead posts a form-encoded body built from a map. Both order-creation calls
 * return AlipayOrderInfo.
 */
package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.pay.AlipayOrderInfo
import com.brirarix.reader.pay.data.PayActivityConfig
import com.brirarix.reader.pay.data.WithdrawalResult
import com.brirarix.reader.vip.data.BankList

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 支付相关 API
 */
interface PayApi {

    /**
     * Parameter names differ from the keys sent: the first argument goes out as type, the second
     * as product_id, the third as level_id and the fourth as token.
     */
    @GET("/km_welfare/web/extract/initiate")
    suspend fun initiateWithdrawal(
        @Query("type") tip: String,
        @Query("product_id") withdrawAmountUnitPrice: String,
        @Query("level_id") amount: String,
        @Query("token") userId: String,
    ): HttpResult<WithdrawalResult>

    @GET("/km_scanner/api/order/unsign")
    suspend fun getUnsignOrders(): HttpResult<Any>

    @GET("/km_user/api/auth/info")
    suspend fun getAuthInfo(
        @Query("code") code: String,
        @Query("platform") platform: String,
    ): HttpResult<Any>

    @GET("/km_scanner/api/config/bank/list")
    suspend fun getBankList(): HttpResult<BankList>

    /**
     * bookId and chapterId are nullable and are omitted from the query when null, so a call
     * passing null for them sends neither key.
     */
    @GET("/km_scanner/api/order/create")
    suspend fun createOrder(
        @Query("product_id") productId: Int,
        @Query("price") price: String,
        @Query("pay_type") payType: String,
        @Query("order_type") orderType: String,
        @Query("udid") udid: String,
        @Query("book_id") bookId: Int?,
        @Query("chapter_id") chapterId: Int?,
        @Query("source") source: String,
        @Query("from") from: String,
    ): HttpResult<AlipayOrderInfo>

    /**
     * Each map entry becomes a form field in the POST body, sent by its string form; Retrofit
     * rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("/km_pay/api/trade/alipay/sync")
    suspend fun syncAlipayTrade(@FieldMap params: HashMap<String, Any>): HttpResult<Any>

    @GET("/km_user/api/auth/alipay")
    suspend fun getAlipayAuth(): HttpResult<Map<String, String>>

    @GET("/km_welfare/api/float/list")
    suspend fun getFloatActivities(): HttpResult<PayActivityConfig>

    @GET("/km_vip/api/order/create")
    suspend fun createVipOrder(
        @Query("product_id") productId: String,
        @Query("level_id") levelId: Int,
        @Query("price") price: String,
        @Query("pay_type") payType: String,
    ): HttpResult<AlipayOrderInfo>
}
