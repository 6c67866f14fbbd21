/*
 * Emits Unit on the account-cancellation flow, waiting for collectors to receive it.
 */
package app.event

/**
 * 账户注销事件协程
 */
suspend fun cancelAccountChangeCoroutine() {
    BriraRixEvents.Account.cancelAccountChangeFlow.emit(Unit)
}
