/*
 * Holds the latest VIP info in a state flow that refresh() feeds. A successful answer that differs
 * from the current value replaces it and emits the global VIP-status event. Failed or equal
 * answers leave both alone.
 */
package vip

import app.event.BriraRixEvents
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.vip.data.UserVipInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.RepositoryProvider

/** This install's VIP info from the server. */
object VipInfoHolder {
    private val info = MutableStateFlow<UserVipInfo?>(null)
    val vipInfo: StateFlow<UserVipInfo?> = info

    suspend fun refresh() {
        val result = RepositoryProvider.userApi().getVipInfo()
        if (result is HttpResult.Success && result.data != info.value) {
            info.value = result.data
            BriraRixEvents.Global.vipStatusFlow.emit(Unit)
        }
    }

    /** Ends the auto-renewing plan; true when the server did. */
    suspend fun unsubscribe(): Boolean {
        // Only the unsign request's success decides the result; the refresh runs only after it
        // succeeds.
        val done = RepositoryProvider.payApi().getUnsignOrders() is HttpResult.Success
        if (done) refresh()
        return done
    }
}
