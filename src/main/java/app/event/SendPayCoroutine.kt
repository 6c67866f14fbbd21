package app.event

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信支付事件协程
 */
suspend fun sendPayCoroutine(resp: BaseResp) {
    val payResult = when (resp.errCode) {
        BaseResp.ErrCode.ERR_OK -> {
            BriraRixEvents.Wechat.PayResult.Success
        }
        BaseResp.ErrCode.ERR_USER_CANCEL -> {
            BriraRixEvents.Wechat.PayResult.Cancelled
        }
        else -> {
            // Any code besides OK and user cancel becomes Error carrying the raw value.
            val int = resp.errCode
            BriraRixEvents.Wechat.PayResult.Error(int)
        }
    }
    BriraRixEvents.Wechat.payFlow.emit(payResult)
}
