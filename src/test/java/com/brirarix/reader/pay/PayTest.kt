/*
 * Robolectric tests for payments and withdrawals started from the welfare tab's JavaScript bridge,
 * plus the home config fetch and the VIP refund page. welfareBridge must run first: it sets home,
 * and opened() builds each payment or withdrawal activity from the next intent home has started.
 * No WeChat or Alipay client is available here, so WeChat pay only gets as far as creating the
 * order, and replies are fed in through WXPayEntryActivity. The stub records orders, withdrawals,
 * accounts and config, and the tests assert on those records.
 */
package com.brirarix.reader.pay

import android.app.Activity
import com.brirarix.quge.R
import com.brirarix.reader.pay.payment.AlipayPaymentActivity
import com.brirarix.reader.pay.payment.AlipayWithdrawalActivity
import com.brirarix.reader.pay.payment.WXPayPaymentActivity
import com.brirarix.reader.pay.payment.WXWithdrawalActivity
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.setting.logIn
import com.brirarix.reader.ui.web.JsBridge
import com.brirarix.reader.ui.web.welfareTab
import com.brirarix.reader.ui.web.WebViewActivity
import com.brirarix.reader.wechat.WXPayEntryActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayResp
import config.AppConfig
import config.AppConfigManager
import android.view.View
import android.widget.TextView
import com.brirarix.reader.config.data.ConfigInfo
import com.brirarix.reader.pay.data.PayActivityConfig
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.vip.refund.VipRefundFragment
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.runBlocking
import storage.KvStore
import stubserver.users
import testsupport.startNext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.pay
import testsupport.StubBackend
import testsupport.awaitEvent
import testsupport.nextStarted
import testsupport.startAtHome
import testsupport.waitUntil
import testsupport.weChatReply

@RunWith(RobolectricTestRunner::class)
class PayTest {
    /**
     * The order the payment code creates is expected to carry productId, price and orderType from
     * this JSON, with the chosen pay type added.
     */
    private val vipLevel = """{"productId":"vip-30","price":"18","orderType":"vip","levelId":2}"""
    private lateinit var home: HomeContainerActivity

    /** The welfare tab's page bridge, as the page calls it. */
    private fun welfareBridge(): JsBridge {
        home = startAtHome(R.id.home_book_welfare)
        // The page reaches the app through the interface registered under the name "Android".
        return shadowOf(welfareTab(home).binding.webView).getJavascriptInterface("Android") as JsBridge
    }

    private fun <T : Activity> opened(type: Class<T>): T = Robolectric.buildActivity(type, nextStarted(home)).setup().get()

    @Test
    fun weChatPayOrdersFromThePageAndWeChatsReplyClosesItPaidOrTellsTheCancel() {
        val server = StubBackend.use()
        // Orders are cleared so the later single() finds only this test's order.
        server.pay.orders.clear()
        val bridge = welfareBridge()
        // Info that is not JSON still opens the payment page, which toasts the failure, creates no
        // order and needs a second back press before it finishes.
        bridge.pay("wechat", "{not json")
        val bad = opened(WXPayPaymentActivity::class.java)
        assertEquals("创建订单失败-无效的支付type和info", ShadowToast.getTextOfLatestToast())
        bad.onBackPressedDispatcher.onBackPressed()
        assertFalse(bad.isFinishing)
        bad.onBackPressedDispatcher.onBackPressed()
        assertTrue(bad.isFinishing)
        assertTrue(server.pay.orders.isEmpty())

        bridge.pay("wechat", vipLevel)
        val pay = opened(WXPayPaymentActivity::class.java)
        // Without a WeChat client the page finishes with a toast, but the server order already
        // exists.
        waitUntil { pay.isFinishing }
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        val order = server.pay.orders.values.single()
        assertEquals(listOf("vip-30", "18", "wechat", "vip"), listOf(order.productId, order.price, order.payType, order.orderType))

        val posted = mutableListOf<String>()
        LiveEventBus.get<String>("vip_status_change").observeForever { posted += it }
        // The reply's prepayId carries the order number, which ties it to the order. errCode -2 is
        // the cancel reply and leaves RESULT_CANCELED, while 0 sets RESULT_OK and posts "wechat"
        // on vip_status_change.
        val cancel = weChatReply(PayResp().apply { errCode = -2; prepayId = order.number }, "WXPayEntryActivity")
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java, cancel).setup().get().isFinishing)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
        val paid = weChatReply(PayResp().apply { errCode = 0; prepayId = order.number }, "WXPayEntryActivity")
        Robolectric.buildActivity(WXPayEntryActivity::class.java, paid).setup()
        waitUntil { shadowOf(pay).resultCode == Activity.RESULT_OK }
        waitUntil { "wechat" in posted }
    }

    @Test
    fun alipayPaysTheServersOrderAndWithoutAlipayTheFailureIsToldAndNoVipGiven() {
        val server = StubBackend.use()
        server.pay.orders.clear()
        welfareBridge().pay("alipay", vipLevel)
        val pay = opened(AlipayPaymentActivity::class.java)
        // The Alipay attempt is given up to 60 seconds to fail and finish.
        waitUntil(60_000) { pay.isFinishing }
        val order = server.pay.orders.values.single()
        // The failed order is told by toast and by a pay_failure event, and the account's VIP
        // expiry stays in the past.
        assertEquals(order.number, pay.orderNumber)
        assertEquals(pay.getString(R.string.pay_error_message), ShadowToast.getTextOfLatestToast())
        server.awaitEvent("pay_failure") { it["order_number"] == order.number && it["pay_type"] == "alipay" }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
        val me = server.accounts.values.first { it.udid == AppConfig.getUdid() }
        assertTrue(me.vipExpireTime < System.currentTimeMillis())
    }

    @Test
    fun withdrawalsGoToTheAuthorisedAccountAndOpenTheResultElseAskForAuthorisation() {
        val server = StubBackend.use()
        synchronized(server.pay.withdrawals) { server.pay.withdrawals.clear() }
        val bridge = welfareBridge()
        val me = logIn(server, "13900000005")
        // Amount 3 at a unit price of 0.5 gives a cash amount of "1.50", paid to the logged-in
        // user through the authorised WeChat account, and the result page URL carries
        // cashAmount=1.50.
        bridge.withdraw("wechat", """{"authList":[{"platform":"wechat","account":"wx_1"}],"withdrawAmountUnitPrice":"0.5","amount":3}""")
        val wechat = opened(WXWithdrawalActivity::class.java)
        val result = nextStarted(wechat)
        assertEquals(WebViewActivity::class.java.name, result.component?.className)
        val url = android.net.Uri.parse(result.getStringExtra("WebViewActivity.EXTRA_URL"))
        assertEquals("https://h5.books.example/withdraw/result" to "1.50", url.buildUpon().clearQuery().toString() to url.getQueryParameter("cashAmount"))
        assertEquals(listOf(Triple("wechat", me.userId, "1.50")), server.pay.withdrawals)

        // Without an authList the page asks WeChat for authorisation, which fails here, so it
        // finishes with a toast and records no withdrawal.
        bridge.withdraw("wechat", """{"withdrawAmountUnitPrice":"0.5","amount":3}""")
        assertTrue(opened(WXWithdrawalActivity::class.java).isFinishing)
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        // Alipay authorisation also fails, so the only withdrawal is still the first.
        bridge.withdraw("alipay", """{"withdrawAmountUnitPrice":"0.5","amount":2}""")
        val alipay = opened(AlipayWithdrawalActivity::class.java)
        waitUntil(60_000) { alipay.isFinishing }
        assertEquals("支付宝授权失败", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.pay.withdrawals.size)
    }

    @Test
    fun homeFetchesTheConfigsAtMostEverySixHoursAndTheRefundPageEndsTheRenewal() {
        val server = StubBackend.use()
        val posted = mutableListOf<Any>()
        listOf("app_config_update", "pay_activity_config").forEach { LiveEventBus.get<Any>(it).observeForever { v -> posted += v } }
        // The private static lastFetchTime is set to seven hours ago, past the six-hour window, so
        // the next home start fetches the config.
        AppConfigManager::class.java.getDeclaredField("lastFetchTime").apply { isAccessible = true }.setLong(null, System.currentTimeMillis() - 7 * 3_600_000L)
        server.users.config["vipStatus"] = 1
        try {
            welfareBridge()
            // Both configs are posted, and the app config, with vipStatus 1, is also saved under
            // key_app_config.
            waitUntil { posted.any { it is ConfigInfo && it.vipStatus == 1 } && posted.any { it is PayActivityConfig } }
            assertTrue(KvStore.mmkv.getString("key_app_config", "")!!.contains("\"vipStatus\":1"))
            server.users.config["vipStatus"] = 0
            // A second home start inside the window fetches the pay activity config again (two
            // posts) but not the app config, so vipStatus stays 1 even though the stub now says 0.
            startAtHome()
            Thread.sleep(500)
            waitUntil { posted.count { it is PayActivityConfig } == 2 }
            assertEquals(1, AppConfigManager.appConfig?.vipStatus)
        } finally {
            // Resetting the stub and forcing a fetch leaves vipStatus at 0 for later tests, even
            // if an assertion fails.
            server.users.config["vipStatus"] = 0
            runBlocking { AppConfigManager.fetchConfig() }
        }

        val me = server.accounts.values.first { it.udid == AppConfig.getUdid() }
        me.vipType = 1
        FragmentLauncher.startFragment(home, VipRefundFragment::class.java.name, BaseActivity.emptyArgs(), null)
        val refund = startNext()
        // Unsubscribing disables the button, shows the cancelled-renewal text and sets the stub
        // account's vipType back to 0.
        refund.findViewById<View>(R.id.unsubscribe_view).performClick()
        waitUntil { !refund.findViewById<View>(R.id.unsubscribe_view).isEnabled }
        assertEquals("已取消自动续费，会员到期后不再扣费", refund.findViewById<TextView>(R.id.state_view).text.toString())
        assertEquals(0, me.vipType)
    }
}
