/*
 * Emits the given Int on the global refresh flow, waiting for collectors.
 */
package app.event

suspend fun refreshDataCoroutine(i: Int) {
    BriraRixEvents.Global.refreshDataFlow.emit(i)
}
