package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import storage.KvStore
import stubserver.StubServer

/** One stub server for the whole test run, and the base-URL setting pointed at it. */
object StubBackend {
    val server: StubServer by lazy { StubServer.start() }

    /** Call at the start of a test: the app's setting then names the stub server, and earlier tests' screens end. */
    fun use(): StubServer = server.also {
        EndPreviousScreens.end()
        KvStore.mmkv.putString("server_base_url", it.baseUrl)
    }
}

/** Runs the main looper until condition holds (network replies arrive on other threads). */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        Thread.sleep(10)
    }
}
