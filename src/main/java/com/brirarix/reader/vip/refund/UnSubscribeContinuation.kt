/*
 * Runs an unsubscribe request as a suspend block for a coroutine scope. On success the refund view
 * model's state becomes Unsubscribed(false); on failure a toast asks the user to retry and the
 * state is left unchanged.
 */
package com.brirarix.reader.vip.refund

import vip.VipInfoHolder
import toast.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

private suspend fun unSubscribe(viewModel: VipRefundViewModel) {
    val unsubscribe = VipInfoHolder.unsubscribe()
    if (unsubscribe) {
        viewModel.state.value = VipRefundUiState.Unsubscribed(false)
    } else {
        ToastUtil.show("取消订阅失败，请重新尝试或联系客服")
    }
}

/** The unsubscribe as a coroutine block for the view model's scope. */
@Suppress("UNUSED_PARAMETER")
fun UnSubscribeContinuation(viewModel: VipRefundViewModel, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    unSubscribe(viewModel)
}
