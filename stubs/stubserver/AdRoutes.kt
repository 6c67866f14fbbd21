// The ad side's endpoints of the stand-in server: the remote ad log, the UT events, tracking pings
// and downloadable files, all kept in memory.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AdData {
    /** Each ad log line as posted (tag, msg, extra). */
    val logs = CopyOnWriteArrayList<Map<String, String>>()

    /** Each UT event as posted (event, event_id, pid, req_id, code, arg1..3, session, extra), and each app event (event and its fields). */
    val events = CopyOnWriteArrayList<Map<String, String>>()

    /** The query of each tracking ping. */
    val trackHits = CopyOnWriteArrayList<Map<String, String>>()

    /** Files that /km_file/download serves, by name. */
    val files = ConcurrentHashMap<String, String>()
}

private val adData = ConcurrentHashMap<StubServer, AdData>()

val StubServer.ads: AdData
    get() = adData.getOrPut(this) { AdData() }

fun StubServer.installAdRoutes() {
    route("/km_ad/request") { params ->
        // A text-link video ad for the reader's pages; other types get no fill.
        if (params["type"] != "VIDEOTEXT") throw StubError(204, "no fill")
        mapOf("type" to "VIDEOTEXT", "title" to "看视频，免30分钟广告")
    }
    route("/km_track/ad/log") { params -> ads.logs.add(params); mapOf("count" to ads.logs.size) }
    route("/km_track/ad/event") { params -> ads.events.add(params); mapOf("count" to ads.events.size) }
    route("/km_track/event") { params -> ads.events.add(params); mapOf("count" to ads.events.size) }
    route("/km_track/ad/track") { params -> ads.trackHits.add(params); mapOf("count" to ads.trackHits.size) }
    fileRoute("/km_file/download") { params -> ads.files[params["name"].orEmpty()]?.toByteArray() }
}
