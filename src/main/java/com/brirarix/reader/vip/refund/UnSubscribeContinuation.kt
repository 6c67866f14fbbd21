package com.brirarix.reader.vip.refund

import membership.VipInfoHolder
import toast.ToastUtil

private suspend fun unSubscribe(viewModel: VipRefundViewModel) {
    val unsubscribe = VipInfoHolder.unsubscribe()
    // On failure the state stays unchanged; only a toast appears.
    if (unsubscribe) {
        viewModel.state.value = VipRefundUiState.Unsubscribed(false)
    } else {
        ToastUtil.show("取消订阅失败，请重新尝试或联系客服")
    }
}
