package testsupport

import stubserver.StubServer
import stubserver.ads

/** Waits until the stub server has received a UT event of that name whose fields match, and gives it. */
fun StubServer.awaitEvent(name: String, match: (Map<String, String>) -> Boolean = { true }): Map<String, String> =
    awaitIn(ads.events) { it["event"] == name && match(it) }

/** Waits until the stub server's ad log has a line that matches, and gives it. */
fun StubServer.awaitLog(match: (Map<String, String>) -> Boolean): Map<String, String> = awaitIn(ads.logs, match)

private fun awaitIn(list: List<Map<String, String>>, match: (Map<String, String>) -> Boolean): Map<String, String> {
    var found: Map<String, String>? = null
    waitUntil { list.firstOrNull(match)?.also { found = it } != null }
    return found!!
}
