/*
 * Authorises an Alipay account for a withdrawal. The SDK's auth runs off the main thread, then its
 * auth code is bound on the server, and only then is the withdrawal requested. A failed step shows
 * a toast and finishes the activity.
 */
package pay2

import com.alipay.sdk.app.AuthTask
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.pay.payment.AlipayWithdrawalActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.RepositoryProvider
import toast.ToastUtil

/** Alipay's authorisation for a withdrawal: its auth code binds the account on the server, then the withdrawal goes on. */
suspend fun AlipayWithdrawalActivity.alipayAuth(authInfo: String) {
    val result = withContext(Dispatchers.IO) { AuthTask(this@alipayAuth).authV2(authInfo, true) }
    // The result string holds &-separated key=value pairs, so "x=1&auth_code=abc" gives "abc". A
    // result with no auth_code pair gives null, which then counts as a failure.
    val authCode = result["result"].orEmpty().split('&').firstOrNull { it.startsWith("auth_code=") }?.substringAfter('=')
    if (result["resultStatus"] != "9000" || authCode.isNullOrEmpty()) {
        ToastUtil.show("支付宝授权失败")
        return finish()
    }
    when (val bind = RepositoryProvider.payApi().getAuthInfo(authCode, "alipay")) {
        is HttpResult.Success -> requestWithdrawal()
        is HttpResult.Failure -> {
            ToastUtil.show(bind.message)
            finish()
        }
    }
}
