/*
 * Asks the server for Alipay authorization parameters for the withdrawal screen, showing a loading
 * text while it waits. It passes them to alipayAuth. A thrown error or an HttpResult.Failure shows
 * a toast and closes the activity.
 */
package pay2

import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.pay.payment.AlipayWithdrawalActivity
import ext.visible
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil

suspend fun AlipayWithdrawalActivity.createOrder() {
    flow {
        emit(RepositoryProvider.payApi().getAlipayAuth())
    }.onStart {
        binding.textView.setText(R.string.pay_loading_message2)
        binding.textView.visible()
    }.catch { e ->
        ToastUtil.show(e.message.orEmpty())
        finish()
    }.collect { result ->
        when (result) {
            is HttpResult.Success -> {
                val authOrderInfo = result.data["auth_param"]
                // A success with a missing or empty "auth_param" does nothing, and the activity
                // stays open.
                if (!authOrderInfo.isNullOrEmpty()) {
                    // alipayAuth runs in its own lifecycle-bound coroutine, so collect returns
                    // without waiting for it.
                    lifecycleScope.launch {
                        alipayAuth(authOrderInfo)
                    }
                }
            }

            is HttpResult.Failure -> {
                ToastUtil.show(result.message)
                finish()
            }
        }
    }
}
