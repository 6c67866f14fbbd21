package track

import app.ad.AdReporter

/** An event of the app's use (a tap, a payment step) for the server's statistics. */
data class TrackEvent(val eventId: String, val params: Map<String, String?> = emptyMap()) {
    companion object {
        fun send(event: TrackEvent) = AdReporter.post("km_track/event", mapOf("event" to event.eventId) + event.params)
    }
}
