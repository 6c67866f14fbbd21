/*
 * Runs WeChat Pay and the WeChat withdrawal authorisation against the server. createPayOrder
 * chooses the VIP order call or the general order call by orderType. PayOrderCoroutine hands the
 * created order's prepay fields to the WeChat app, and the outcome comes back as events to
 * WechatPayCollector, which ends the screen. WechatAuthCollector turns an auth code into a server
 * binding before asking the activity for the withdrawal. Server failures and an unavailable WeChat
 * client show a toast and finish the activity.
 */
package pay2

import app.event.BriraRixEvents
import android.app.Activity
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.model.pay.AlipayOrderInfo
import com.brirarix.reader.pay.data.PayInfo
import com.brirarix.reader.pay.payment.WXPayPaymentActivity
import com.brirarix.reader.pay.payment.WXWithdrawalActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import config.AppConfig
import kotlinx.coroutines.flow.FlowCollector
import repository.RepositoryProvider
import toast.ToastUtil
import vip.VipInfoHolder

/** The server's order for what payInfo asks, paid with payType. */
suspend fun createPayOrder(payInfo: PayInfo, payType: String): HttpResult<AlipayOrderInfo> = with(payInfo) {
    // VIP orders pass productId and levelId through as given. A general order needs a numeric
    // productId, and a non-numeric one is sent as 0.
    if (orderType == "vip") RepositoryProvider.payApi().createVipOrder(productId, levelId, price, payType)
    else RepositoryProvider.payApi().createOrder(productId.toIntOrNull() ?: 0, price, payType, orderType, AppConfig.getUdid(), bookId, chapterId, source, from)
}

/** Creates the order and hands its prepay fields to WeChat; the reply comes through payFlow. */
suspend fun PayOrderCoroutine(activity: WXPayPaymentActivity) {
    // Without payInfo nothing is requested and the screen stays open.
    val payInfo = activity.payInfo ?: return
    when (val result = createPayOrder(payInfo, activity.payType.orEmpty())) {
        is HttpResult.Success -> {
            val order = result.data
            val req = PayReq().apply {
                appId = ""
                partnerId = order.partnerId
                prepayId = order.prepayId
                nonceStr = order.nonceStr
                timeStamp = order.timeStamp
                packageValue = order.packageValue
                sign = order.sign
            }
            // This check short-circuits, so sendReq runs only when the WeChat state is registered.
            // A missing state, an unregistered api or a false send are all treated as WeChat being
            // unavailable.
            if (activity.wxPayState?.isRegistered != true || activity.wxPayState?.api?.sendReq(req) != true) {
                ToastUtil.show("还没有安装微信客户端")
                activity.finish()
            }
        }
        is HttpResult.Failure -> {
            ToastUtil.show(result.message)
            activity.finish()
        }
    }
}

/** WeChat Pay's reply: a payment refreshes the VIP info and closes with RESULT_OK; a cancel or an error is told. */
class WechatPayCollector(private val activity: WXPayPaymentActivity) : FlowCollector<BriraRixEvents.Wechat.PayResult> {
    override suspend fun emit(value: BriraRixEvents.Wechat.PayResult) {
        when (value) {
            BriraRixEvents.Wechat.PayResult.Success -> {
                activity.setResult(Activity.RESULT_OK)
                // After a payment the VIP info is refreshed, and other screens learn of it through
                // the vip_status_change event tagged wechat.
                VipInfoHolder.refresh()
                LiveEventBus.get<String>("vip_status_change").post("wechat")
            }
            BriraRixEvents.Wechat.PayResult.Cancelled -> ToastUtil.show("支付已取消")
            is BriraRixEvents.Wechat.PayResult.Error -> ToastUtil.show(R.string.pay_error_message)
        }
        // The screen finishes whatever the result. Only a payment sets RESULT_OK, so the caller
        // sees a cancel or an error as the activity's default cancelled result.
        activity.finish()
    }
}

/** WeChat's authorisation for a withdrawal: the code binds the account on the server, then the withdrawal goes on. */
class WechatAuthCollector(private val activity: WXWithdrawalActivity) : FlowCollector<BriraRixEvents.Wechat.AuthResult> {
    override suspend fun emit(value: BriraRixEvents.Wechat.AuthResult) {
        // Any result other than Success ends the withdrawal screen without a server call.
        if (value !is BriraRixEvents.Wechat.AuthResult.Success) {
            ToastUtil.show("微信授权失败")
            return activity.finish()
        }
        // The binding has to succeed before requestWithdrawal runs. A failed binding shows the
        // server's message and ends the screen.
        when (val result = RepositoryProvider.payApi().getAuthInfo(value.code, "wechat")) {
            is HttpResult.Success -> activity.requestWithdrawal()
            is HttpResult.Failure -> {
                ToastUtil.show(result.message)
                activity.finish()
            }
        }
    }
}
