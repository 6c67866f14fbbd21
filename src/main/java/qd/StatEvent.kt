package qd

import monitor.UtEventReporter

/** A statistics event: its name and fields, with the ad position, request id and session where it has them. */
class StatEvent(
    val pid: String?,
    val name: String,
    val reqId: String?,
    val params: HashMap<String, out Any?>,
    val session: String?,
) {
    companion object {
        /** Sends the event to the report sink. */
        fun report(event: StatEvent) {
            UtEventReporter.reportInvokeEvent(event.name, 0, event.pid, event.reqId, event.name, event.params, event.session)
        }
    }
}
