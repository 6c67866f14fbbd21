/*
 * Emits Unit on the phone-binding flow, waiting for collectors to receive it.
 */
package app.event

/**
 * 账户变更事件协程
 */
suspend fun bindPhoneChangeCoroutine() {
    BriraRixEvents.Account.bindPhoneChangeFlow.emit(Unit)
}
