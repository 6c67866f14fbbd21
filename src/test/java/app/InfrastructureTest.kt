/*
 * Robolectric tests of the app's threading and support code. They check the priority executor's
 * queue order and AsyncTask's callback sequence, including a cancel. They also check the names and
 * settings of three thread pools and HandlerDispatcher's posting to the listener's looper. The
 * remaining tests cover the cleanup of expired files with its server report and an init entry that
 * must run only once per class.
 */
package app

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.device.BiddingUploadCallback
import app.device.FileUtils
import app.executor.AsyncTask
import app.executor.PriorityExecutor
import app.executor.PriorityTask
import app.status.StatusExecutor
import base.BackgroundTask
import callback.TrackCallback
import dispatch.HandlerDispatcher
import j1.LottieThreadFactory
import logging.LogThreadFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import report.FileDeleteCallback
import request.TrackRequest
import testsupport.StubBackend
import testsupport.awaitEvent
import testsupport.waitUntil
import track.TrackType
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class InfrastructureTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun priorityExecutorRunsQueuedTasksHighestPriorityFirst() {
        val executor = PriorityExecutor()
        // Each core thread is blocked on its own latch, so the four prioritised tasks below have
        // to wait in the queue.
        val gates = List(PriorityExecutor.CORE_POOL_SIZE) { CountDownLatch(1) }
        gates.forEach { gate -> executor.execute { gate.await() } }
        val order = Collections.synchronizedList(mutableListOf<Int>())
        // Each entry encodes priority*10 + submission index: priorities 1, 10, 5, 10 at indexes 0
        // to 3 give 10, 101, 52 and 103.
        listOf(1, 10, 5, 10).forEachIndexed { i, priority -> executor.execute(PriorityTask(priority) { order += priority * 10 + i }) }

        // Releasing only one gate frees a single thread, which drains the queue one task at a
        // time. Its order is therefore the queue's order: both priority-10 tasks in submission
        // order (101, 103), then 52, then 10.
        gates.first().countDown()
        waitUntil { order.size == 4 }
        assertEquals(listOf(101, 103, 52, 10), order)
        // Frees the other blocked threads so they do not stay parked after the test.
        gates.forEach { it.countDown() }
    }

    @Test
    fun asyncTaskTellsTheMainThreadHowTheWorkWent() {
        val heard = mutableListOf<String>()
        fun task(work: () -> Any) = object : BackgroundTask() {
            override fun doBackground(): Any = work()
            override fun onStarted() { heard += "started" }
            override fun onSuccess(result: Any?) { heard += "success:$result:${Looper.myLooper() == Looper.getMainLooper()}" }
            override fun onError(ex: Throwable) { heard += "error:${ex.message}" }
            override fun onCancelled() { heard += "cancelled" }
            override fun onFinished() { heard += "finished" }
        }
        AsyncTask<Int>(task { 6 * 7 }, 5).execute()
        waitUntil { "finished" in heard }
        // error() throws with "no disk" as its message, which onError must pass on unchanged.
        AsyncTask<Int>(task { error("no disk") }, 5).execute()
        waitUntil { heard.count { it == "finished" } == 2 }
        val gate = CountDownLatch(1)
        // This task stays blocked in the background until the gate opens, so the cancels below
        // arrive while it is still running.
        val running = AsyncTask<Int>(task { gate.await(); 1 }, 5).execute()
        waitUntil { heard.count { it == "started" } == 3 }
        running.cancel()
        // The second cancel must add nothing, since the expected list has only one "cancelled".
        running.cancel()
        // Runs the callbacks the cancel posted to the main looper before the background work is
        // allowed to finish.
        shadowOf(Looper.getMainLooper()).idle()
        gate.countDown()
        waitUntil { heard.count { it == "finished" } == 3 }

        // Every run starts with "started" and ends with "finished". A cancel replaces the success
        // entry even though the work later returns 1.
        assertEquals(listOf("started", "success:42:true", "finished", "started", "error:no disk", "finished", "started", "cancelled", "finished"), heard)
    }

    @Test
    fun poolThreadsAreNamedAndConfigured() {
        val name = CountDownLatch(1).let { done ->
            var seen = ""
            StatusExecutor().execute { seen = "${Thread.currentThread().name}/${Thread.currentThread().priority}"; done.countDown() }
            // The latch both bounds the wait to five seconds and makes the pool thread's write to
            // seen visible here.
            done.await(5, TimeUnit.SECONDS)
            seen
        }
        // The expected value is the pool's prefix with a counter, then the maximum priority, for
        // example "Aliha-AppStatus:1/10".
        assertTrue(name, name.matches(Regex("Aliha-AppStatus:\\d+/10")))
        val lottie = LottieThreadFactory().newThread {}
        assertTrue(lottie.name.matches(Regex("lottie-\\d+-thread-1")) && !lottie.isDaemon && lottie.priority == 10)
        val log = LogThreadFactory(AtomicInteger()).newThread {}
        assertTrue(log.name == "log" && log.isDaemon)
    }

    @Test
    fun handlerDispatcherForwardsOnTheListenersLooperOnlyWhileThereIsOne() {
        val heard = mutableListOf<String>()
        val dispatcher = HandlerDispatcher()
        // With no listener set yet, this callback is dropped; it must never show up in heard.
        dispatcher.onCallback(TrackType.CLICK, TrackRequest(), "dropped")
        dispatcher.listener = object : TrackCallback {
            override fun getLooper(): Looper = Looper.getMainLooper()
            override fun onCallback(type: TrackType, request: TrackRequest, message: String) { heard += "callback:$message" }
            override fun onError(code: Int, message: String, extra: String, type: TrackType, request: TrackRequest) {
                heard += "error:$code:${Looper.myLooper() == Looper.getMainLooper()}"
            }
            override fun onResult(code: Int, message: String, extra: String, type: TrackType, request: TrackRequest) { heard += "result:$code" }
        }
        // The error comes from another thread, and join makes sure it has been handed off before
        // the checks below.
        Thread { dispatcher.onError(3, "m", "e", TrackType.EXPOSE, TrackRequest()) }.apply { start(); join() }
        dispatcher.onResult(0, "m", "e", TrackType.CLICK, TrackRequest())
        // Both calls were posted rather than run directly, including the one made on the main
        // thread itself.
        assertEquals(emptyList<String>(), heard)

        shadowOf(Looper.getMainLooper()).idle()
        // The error ran on the main looper's thread, and the two posts kept their order.
        assertEquals(listOf("error:3:true", "result:0"), heard)
    }

    @Test
    fun expiredFilesAreDeletedAndReported() {
        val server = StubBackend.use()
        val dir = File(context.cacheDir, "ad_cache")
        // The file is written one level down, so the cleanup must walk into subfolders.
        FileUtils.saveStringToFile(File(dir, "old/a.txt").path, "one\ntwo")
        FileUtils.saveStringToFile(File(dir, "new.txt").path, "fresh")
        // This file is dated eight days back, while new.txt keeps the current time and must
        // survive.
        File(dir, "old/a.txt").setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        // Reading the file back joins its lines without separators, so "one\ntwo" returns as
        // "onetwo".
        assertEquals("onetwo", FileUtils.readFileContent(File(dir, "old/a.txt")))

        FileUtils.deleteExpiredFiles(dir.path, FileDeleteCallback("splash_cache"))

        assertFalse(File(dir, "old/a.txt").exists())
        assertTrue(File(dir, "new.txt").exists())
        // The report's arg1 carries the tag passed to FileDeleteCallback, and its extra is JSON
        // whose file_name is the bare name, not the path.
        val report = server.awaitEvent("delete_expired_file") { it["arg1"] == "splash_cache" }
        assertEquals("a.txt", JSONObject(report["extra"]!!).getString("file_name"))
    }

    @Test
    fun initEntryIsCalledOnlyOnce() {
        BiddingUploadCallback.invokeInitEntry(context, InitEntryCounter::class.java)
        BiddingUploadCallback.invokeInitEntry(context, InitEntryCounter::class.java)
        // The second call for the same class must not run the entry again.
        assertEquals(1, InitEntryCounter.calls)
    }
}

/** A library entry point that counts its calls. */
class InitEntryCounter {
    companion object {
        /**
         * The counter is static for the whole JVM, and only this one test reads it.
         */
        var calls = 0

        @JvmStatic
        fun InitEntry(context: Context) {
            calls++
        }
    }
}
