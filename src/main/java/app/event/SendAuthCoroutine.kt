/*
 * Maps a WeChat SDK login response to an AuthResult and emits it on the WeChat auth flow. ERR_OK
 * gives Success holding the response code. A user cancel gives Cancelled. Any other errCode gives
 * Error carrying that code.
 */
package app.event

import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 微信授权登录事件协程
 */
suspend fun sendAuthCoroutine(resp: BaseResp) {
    val authResult = when (resp.errCode) {
        BaseResp.ErrCode.ERR_OK -> {
            // The cast requires an ERR_OK response to be a SendAuth.Resp, and any other subtype
            // throws ClassCastException.
            val code = (resp as SendAuth.Resp).code
            BriraRixEvents.Wechat.AuthResult.Success(code)
        }
        BaseResp.ErrCode.ERR_USER_CANCEL -> {
            BriraRixEvents.Wechat.AuthResult.Cancelled
        }
        else -> {
            BriraRixEvents.Wechat.AuthResult.Error(resp.errCode)
        }
    }
    BriraRixEvents.Wechat.authFlow.emit(authResult)
}

/** The sendAuthCoroutine as a coroutine block, for a scope that outlives the WeChat callback screen. */
@Suppress("UNUSED_PARAMETER")
fun SendAuthCoroutine(resp: BaseResp, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = { sendAuthCoroutine(resp) }
