package com.brirarix.reader.broswer.ui

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.broswer.view.ReadMenu
import he.FilePathUtils
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pc.BookNavigator
import pd.NavigationSource
import reader.exitdialog.ExitDialogData
import readmenu.ReadMenuCoroutine
import stubserver.ReaderData
import stubserver.reader
import testsupport.StubBackend
import testsupport.startNext
import testsupport.waitUntil
import yc.ChapterInfoHolder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookReaderTest {
    private val server = StubBackend.use()

    /** A book of two chapters (ids bookId*10+1 and +2) on the server, opened from the read log. */
    private fun openBook(bookId: Int): BookReaderActivity {
        server.reader.putBook(ReaderData.Book(bookId, listOf(
            ReaderData.Chapter(bookId * 10 + 1, "第一章", "第一章的正文"),
            ReaderData.Chapter(bookId * 10 + 2, "第二章", "第二章的正文"),
        )))
        val book = object : ChapterInfoHolder { override val bookId = bookId }
        BookNavigator.openReader(Robolectric.setupActivity(FragmentActivity::class.java), book, NavigationSource.BOOK_HISTORY)
        return (startNext() as BookReaderActivity).also { reader -> waitUntil { reader.viewModel.chapterOpen.value != null } }
    }

    @Test
    fun openingABookDownloadsItsFirstChapterToOpen() {
        val opened = openBook(901).viewModel.chapterOpen.value!!
        assertEquals(listOf(901, 9011, 0, false), listOf(opened.bookId, opened.chapterId, opened.type, opened.isCache))
        assertEquals("第一章的正文", File(FilePathUtils.buildChapterPath(901, 9011)).readText())
    }

    @Test
    fun theChapterListJumpsToAChapter() {
        val reader = openBook(902)
        // the catalog button's click, as app.ad.ClickDispatcher2 kind 1 runs it
        reader.lifecycleScope.launch(block = ReadMenuCoroutine(reader.viewModel.mBookBean!!, reader.findViewById<ReadMenu>(R.id.read_menu), null))
        val list = reader.findViewById<RecyclerView>(R.id.chapter_list)
        waitUntil { list.isVisible && list.childCount == 2 }
        assertEquals(listOf(true, false), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.chapter_downloaded).isVisible })

        list.getChildAt(1).performClick()
        waitUntil { reader.viewModel.chapterOpen.value?.chapterId == 9022 }
        assertEquals(1, reader.viewModel.chapterIndex)
        assertFalse(list.isVisible)
    }

    @Test
    fun theExitDialogsRightButtonPutsTheBookOnTheShelf() {
        val reader = openBook(903)
        // the right button of ExitDialog, as app.ad.ClickDispatcher kind 1 hands it to the host
        reader.onRightClick(View(reader), ExitDialogData())
        waitUntil { reader.isFinishing }
        assertTrue(903 in server.reader.shelf)
    }
}
