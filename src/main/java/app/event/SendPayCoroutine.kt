/*
 * Maps a WeChat SDK payment response to a PayResult and emits it on the WeChat pay flow. ERR_OK
 * gives Success and a user cancel gives Cancelled, neither carrying data. Every other code becomes
 * Error.
 */
package app.event

import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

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
            // Any errCode other than ERR_OK and ERR_USER_CANCEL is kept unchanged.
            val int = resp.errCode
            BriraRixEvents.Wechat.PayResult.Error(int)
        }
    }
    BriraRixEvents.Wechat.payFlow.emit(payResult)
}

/** The sendPayCoroutine as a coroutine block, for a scope that outlives the WeChat callback screen. */
@Suppress("UNUSED_PARAMETER")
fun SendPayCoroutine(resp: BaseResp, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = { sendPayCoroutine(resp) }
