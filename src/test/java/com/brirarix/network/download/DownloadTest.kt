/*
 * Tests DownloadManager.download, which returns a flow of states collected here into a list. A
 * good download emits a rising run of InProgress values ending at 100, followed by Success with
 * the target file. A missing file or a refused connection emits only a single Error.
 */
package com.brirarix.network.download

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ads
import testsupport.StubBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun downloadReportsProgressThenTheFileOrAnError() {
        val server = StubBackend.use()
        // 25,000 copies of an 8-character word make 200,000 characters, enough for more than five
        // progress steps.
        server.ads.files["book.txt"] = "chapter ".repeat(25_000)
        val file = File(context.filesDir, "downloads/book.txt")

        // A relative url resolves against the server setting.
        val states = runBlocking { DownloadManager.download("km_file/download?name=book.txt", file).toList() }

        // Every state before the last is InProgress, and the progress values never decrease and
        // end at 100.
        val progress = states.dropLast(1).map { (it as DownloadState.InProgress).progress }
        assertTrue(progress.size > 5 && progress == progress.sorted() && progress.last() == 100)
        assertEquals(DownloadState.Success(file), states.last())
        assertEquals("chapter ".repeat(25_000), file.readText())
        // The stub has no file named "none", and port 1 below refuses the connection, so both
        // downloads end in Error.
        val missing = runBlocking { DownloadManager.download(server.baseUrl + "km_file/download?name=none", File(context.filesDir, "x")).toList() }
        assertTrue(missing.single() is DownloadState.Error)
        val failed = runBlocking { DownloadManager.download("http://localhost:1/book.txt", File(context.filesDir, "x")).toList() }
        assertTrue(failed.single() is DownloadState.Error)
    }
}
