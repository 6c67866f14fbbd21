/*
 * Drives the home screen's bookshelf against the stub backend under Robolectric. It checks the
 * shelf list, its edit mode, the reading-history tab and the screens they open. Each test first
 * resets the stub's books or shelf and the ReadLogData store, then starts home. It waits on
 * adapter counts or view visibility because loading finishes asynchronously. Started activities
 * are read back with nextStarted, or launched with showActivity when the flow must continue inside
 * them. historyTab moves the ViewPager to the history page and serves all three tests.
 */
package com.brirarix.reader.ui.bookshelf

import androidx.fragment.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.ui.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.addBook
import stubserver.addToShelf
import stubserver.books
import stubserver.reader
import td.ReadLogData
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.dialogView
import testsupport.homeScreen
import testsupport.nextStarted
import testsupport.rows
import testsupport.showActivity
import testsupport.startAtHome
import testsupport.texts
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class BookShelfTest {

    @Test
    fun shelfTabShowsServerShelfAndHistoryAndEditsAndSearches() {
        val server = StubBackend.use()
        server.books.clear()
        server.addToShelf(server.addBook("斗破苍穹"))
        server.addToShelf(server.addBook("凡人修仙传"))
        // This book is added to the stub but never shelved, so the awaited count of 2 shows that
        // the shelf lists only shelved books.
        server.addBook("不在书架")
        ReadLogData.clear()
        // One local read-log entry, unrelated to the shelved books; historyTab later expects it to
        // be the history's single row.
        ReadLogData.record(ReadLogData.ReadLogEntry(7, "读过的书", null, System.currentTimeMillis()))

        val home = startAtHome()
        val shelf = home.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { shelf.adapter!!.itemCount == 2 }
        // Rows come in the order the books were shelved, one text per row.
        assertEquals(listOf(listOf("斗破苍穹"), listOf("凡人修仙传")), shelf.rows())

        // A long press starts edit mode: the delete bar takes the search bar's place, and taps mark books.
        val search = home.findViewById<View>(R.id.search_view)
        shelf.getChildAt(0).performLongClick()
        waitUntil { search.visibility == View.GONE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.top_delete_layout).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.delete_layout).visibility)
        shelf.rows()
        shelf.getChildAt(1).performClick()
        val page = home.allFragments().filterIsInstance<BookShelfPageFragment>().single()
        // In edit mode a tap marks the row instead of opening it, so only the second book is
        // selected.
        assertEquals(listOf("凡人修仙传"), page.shelfAdapter().selectedItems().map { it.title })
        // Tapping the top bar leaves edit mode: the search bar comes back and the selection is
        // cleared, as the next two checks confirm.
        home.findViewById<View>(R.id.top_delete_layout).performClick()
        waitUntil { search.visibility == View.VISIBLE }
        assertTrue(page.shelfAdapter().selectedItems().isEmpty())
        shelf.rows()
        // Outside edit mode the same kind of tap opens the book in the reader.
        shelf.getChildAt(0).performClick()
        assertEquals(BookReaderActivity::class.java.name, nextStarted(home).component?.className)

        // The second tab is the reading history.
        val history = historyTab(home)
        assertEquals("读过的书", history.binding.recyclerView.rows().single()[0])

        search.performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted(home).component?.className)
        // Opening search leaves home running underneath it.
        assertFalse(home.isFinishing)
    }

    @Test
    fun aBookReadFromSearchAndShelvedOnLeavingShowsOnTheShelfAndInTheHistory() {
        val server = StubBackend.use()
        server.books.clear()
        server.reader.shelf.clear()
        // The book has two chapters, and the reader is expected to open on the first chapter's
        // text.
        server.addBook("斗破苍穹", chapters = listOf("第一章" to "正文一", "第二章" to "正文二"))
        ReadLogData.clear()
        val screen = homeScreen()
        val home = screen.get()
        val shelf = home.findViewById<RecyclerView>(R.id.recycler_view)
        // With an empty shelf, the empty view is what shows once loading ends.
        waitUntil { home.findViewById<View>(R.id.empty_view).isShown }

        // Home is stopped, as the system stops it, while the search screen and the reader cover it.
        screen.pause().stop()
        // The tap still reaches the stopped home's view, and the started intent is then launched
        // as a real SearchActivity.
        home.findViewById<View>(R.id.search_view).performClick()
        val search = showActivity(nextStarted(home)) as SearchActivity
        search.findViewById<EditText>(R.id.search_text_view).setText("斗破")
        search.findViewById<View>(R.id.search_button).performClick()
        waitUntil { search.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 1 }
        val results = search.findViewById<RecyclerView>(R.id.recycler_view)
        results.rows()
        results.getChildAt(0).performClick()
        val reader = showActivity(nextStarted(search)) as BookReaderActivity
        waitUntil { reader.findViewById<TextView>(R.id.page_text).text == "正文一" }
        reader.onBackPressedDispatcher.onBackPressed()
        // Leaving the reader brings up a dialog; its right button is the choice that shelves the
        // book, after which the reader finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        waitUntil { reader.isFinishing }
        // Home returns to the front, and its shelf must pick up the change made while it was
        // stopped.
        screen.restart().resume()

        waitUntil { shelf.adapter!!.itemCount == 1 }
        assertEquals(listOf(listOf("斗破苍穹")), shelf.rows())
        assertEquals("斗破苍穹", historyTab(home).binding.recyclerView.rows().single()[0])
    }

    /** The shelf's second tab, the reading history, once it shows its one book. */
    private fun historyTab(home: FragmentActivity): BookShelfHistoryFragment {
        home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 1
        // The wait targets a resumed instance because the pager may not have created the history
        // fragment yet.
        waitUntil { home.allFragments().any { it is BookShelfHistoryFragment && it.isResumed } }
        val history = home.allFragments().filterIsInstance<BookShelfHistoryFragment>().single()
        // Callers rely on exactly one history row, so this wait times out if the log holds any
        // other number of entries.
        waitUntil { history.historyAdapter.itemCount == 1 }
        return history
    }

    @Test
    fun markedBooksLeaveTheShelfWithTheirRecordsWhenTickedAndTheHistoryBarClearsTheHistory() {
        val server = StubBackend.use()
        server.books.clear()
        server.reader.shelf.clear()
        val kept = server.addBook("斗破苍穹").also { server.addToShelf(it) }
        val gone = server.addBook("凡人修仙传").also { server.addToShelf(it) }
        ReadLogData.clear()
        // Timestamps 1 and 2 order the entries, making the second book the later read.
        ReadLogData.record(ReadLogData.ReadLogEntry(kept.id, kept.title, null, 1))
        ReadLogData.record(ReadLogData.ReadLogEntry(gone.id, gone.title, null, 2))

        val home = startAtHome()
        val shelf = home.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { shelf.adapter!!.itemCount == 2 }
        val lastRead = home.findViewById<View>(R.id.last_read_layout)
        // The last-read bar names the entry with the larger timestamp, 2, so it offers the second
        // book.
        assertEquals(listOf("继续阅读《凡人修仙传》"), lastRead.texts())
        lastRead.performClick()
        assertEquals(BookReaderActivity::class.java.name, nextStarted(home).component?.className)

        shelf.getChildAt(0).performLongClick()
        // Entering edit mode hides the last-read bar.
        waitUntil { !lastRead.isShown }
        shelf.rows()
        shelf.getChildAt(1).performClick()
        // The bottom delete bar asks for confirmation in a dialog before anything is removed.
        home.findViewById<View>(R.id.delete_layout).performClick()
        waitUntil { home.dialogView<View>(R.id.check_layout) != null }
        // Ticking this box makes the deletion also remove the marked books' read records, as the
        // read-log check below shows.
        home.dialogView<View>(R.id.check_layout)!!.performClick()
        home.dialogView<View>(R.id.confirm_view)!!.performClick()
        waitUntil { shelf.adapter!!.itemCount == 1 && home.dialogView<View>(R.id.confirm_view) == null }
        // The stub's shelf now holds only the kept book's id.
        assertEquals(listOf(kept.id), server.reader.shelf.toList())
        assertEquals(listOf(kept.id), ReadLogData.entries.value.map { it.bookId })
        // The kept book's record remains, so the bar shows again once edit mode ends.
        waitUntil { lastRead.isShown }

        val history = historyTab(home)
        history.binding.recyclerView.rows()
        // A long press on a history row shows the delete view; tapping it empties both the list
        // and the ReadLogData store.
        history.binding.recyclerView.getChildAt(0).performLongClick()
        waitUntil { history.requireView().findViewById<View>(R.id.delete_view).isShown }
        history.requireView().findViewById<View>(R.id.delete_view).performClick()
        waitUntil { history.historyAdapter.itemCount == 0 }
        assertTrue(ReadLogData.entries.value.isEmpty())
    }
}
