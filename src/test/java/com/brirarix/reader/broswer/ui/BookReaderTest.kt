/*
 * Robolectric tests for the book reader. openBook stores a two-chapter book on the stub, opens the
 * reader through BookNavigator from a throwaway FragmentActivity, and waits until chapter one's
 * title and text are shown. The tests then use that reader's catalog, its view model's chapter
 * state, the video-ad text link and the back-press dialog, and check the stub's events, logs and
 * shelf.
 */
package com.brirarix.reader.broswer.ui

import android.widget.TextView
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import he.FilePathUtils
import oc.ChapterOpenInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pc.BookNavigator
import pd.NavigationSource
import stubserver.ReaderData
import stubserver.ads
import stubserver.reader
import testsupport.StubBackend
import testsupport.awaitEvent
import testsupport.awaitLog
import testsupport.startNext
import testsupport.waitUntil
import yc.ChapterInfoHolder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookReaderTest {
    /**
     * The stub is taken up when the test instance is created, before any test body runs.
     */
    private val server = StubBackend.use()
    private fun openBook(bookId: Int): BookReaderActivity {
        // Chapter ids are bookId*10+1 and bookId*10+2, so book 901 has chapters 9011 and 9012.
        server.reader.putBook(ReaderData.Book(bookId, listOf(ReaderData.Chapter(bookId * 10 + 1, "第一章", "第一章的正文"), ReaderData.Chapter(bookId * 10 + 2, "第二章", "第二章的正文"))))
        val book = object : ChapterInfoHolder { override val bookId = bookId }
        BookNavigator.openReader(Robolectric.setupActivity(FragmentActivity::class.java), book, NavigationSource.BOOK_HISTORY)
        // The activity that openReader starts is launched and polled until chapter one is on
        // screen.
        return (startNext() as BookReaderActivity).also { reader -> waitUntil { reader.shows("第一章", "第一章的正文") } }
    }
    private fun BookReaderActivity.shows(title: String, text: String) =
        findViewById<TextView>(R.id.reader_toolbar).text == title && findViewById<TextView>(R.id.page_text).text == text
    /**
     * Matches events whose extra JSON text holds book_id as a quoted string equal to bookId.
     */
    private fun ofBook(bookId: Int) = { e: Map<String, String> -> "\"book_id\":\"$bookId\"" in e["extra"].orEmpty() }

    @Test fun openingABookDownloadsItsFirstChapterToOpen() {
        val opened = openBook(901).viewModel.chapterOpen.value!!
        // The first open is chapter 9011 with type 0 and isCache false, and the chapter body has
        // been written to its chapter file.
        assertEquals(listOf(901, 9011, 0, false), listOf(opened.bookId, opened.chapterId, opened.type, opened.isCache))
        assertEquals("第一章的正文", File(FilePathUtils.buildChapterPath(901, 9011)).readText())
    }
    @Test fun theChapterListJumpsToAChapter() {
        val reader = openBook(911)
        reader.findViewById<TextView>(R.id.catalog_view).performClick()
        val list = reader.findViewById<RecyclerView>(R.id.chapter_list)
        waitUntil { list.isVisible && list.childCount == 2 }
        // Only the first chapter, the one opened, shows the downloaded mark.
        assertEquals(listOf(true, false), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.chapter_downloaded).isVisible })
        list.getChildAt(1).performClick()
        waitUntil { reader.shows("第二章", "第二章的正文") }
        // After the jump the chapter list is hidden again.
        assertFalse(list.isVisible)
    }
    @Test fun onlyTheChapterReadAndItsNeighboursAreParsedAndTheFirstOpenIsReportedOnce() {
        val reader = openBook(912)
        server.awaitEvent("jni_first_open_book", ofBook(912))
        // 9123 is not one of the book's chapters (9121, 9122), so it is reported as not parsed
        // because it is out of reading range, and it is not marked ready.
        reader.viewModel.chapterOpen.value = ChapterOpenInfo(912, 9123, 0, false)
        assertTrue(server.awaitEvent("jni_not_parse", ofBook(912))["extra"]!!.contains("不在阅读范围内"))
        assertFalse(reader.viewModel.isChapterReady(9123))
        reader.viewModel.openChapter(reader.viewModel.mBookBean!!.chapters[1])
        waitUntil { reader.shows("第二章", "第二章的正文") }
        server.awaitEvent("jni_parse_finish") { ofBook(912)(it) && "\"chap_id\":\"9122\"" in it["extra"]!! }
        // Opening the second chapter parses it, but the first-open event for the book is still
        // counted only once.
        assertEquals(1, server.ads.events.count { it["event"] == "jni_first_open_book" && ofBook(912)(it) })
    }
    @Test fun thePagesVideoAdLinkReportsItsShowAndAsksForTheAd() {
        val reader = openBook(915)
        reader.findViewById<TextView>(R.id.video_text_view).performClick()
        server.awaitLog { it["tag"] == "VIDEOTEXT" && it["msg"] == "show" && it["extra"] == "915" }
        // Tapping the link logs "show" with the book id, then "fill" with the link text.
        server.awaitLog { it["tag"] == "VIDEOTEXT" && it["msg"] == "fill" && it["extra"] == "看视频，免30分钟广告" }
    }
    @Test fun backAsksToShelveTheBook() {
        val reader = openBook(913)
        reader.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("加入书架", "喜欢本书就加入书架吧", "直接退出", "加入书架"),
            listOf(R.id.tv_title, R.id.tv_content, R.id.btn_left, R.id.btn_right).map { dialog.findViewById<TextView>(it).text })
        // The right button adds the book to the shelf and closes the reader, while the left button
        // closes it without shelving.
        dialog.findViewById<TextView>(R.id.btn_right).performClick()
        waitUntil { reader.isFinishing }
        assertTrue(913 in server.reader.shelf)
        val leaving = openBook(914)
        leaving.onBackPressedDispatcher.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_left).performClick()
        assertTrue(leaving.isFinishing)
        assertFalse(914 in server.reader.shelf)
    }
}
