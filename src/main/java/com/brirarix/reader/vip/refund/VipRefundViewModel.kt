package com.brirarix.reader.vip.refund

import androidx.lifecycle.ViewModel
import app.ui.callbacks.DeferredProvider
import kotlinx.coroutines.flow.MutableStateFlow

sealed class VipRefundUiState {
    object Subscribed : VipRefundUiState()

    /** The auto-renewal is off; pending while the server has not yet confirmed it. */
    data class Unsubscribed(val pending: Boolean) : VipRefundUiState()
}

class VipRefundViewModel : ViewModel() {
    val state = MutableStateFlow<VipRefundUiState>(VipRefundUiState.Subscribed)

    /** The unsubscribe runs once per page, however often it is asked for. */
    private val unsubscribeOnce by lazy(DeferredProvider(this, 7))

    fun unsubscribe() {
        unsubscribeOnce
    }
}
