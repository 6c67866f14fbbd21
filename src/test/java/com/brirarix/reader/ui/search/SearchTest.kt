/*
 * Checks the search screen against the stub backend. It covers the shelf row shown before typing,
 * title suggestions with a highlighted match, author suggestions, paged results with a retried
 * page, hot words, and the find-book request after an empty result. openSearch reaches
 * SearchActivity through the home search bar. Suggestions and results are separate RecyclerViews,
 * and results are shown by a SearchResultFragment in content_layout. Each step waits on an adapter
 * count or a view because loading is asynchronous.
 */
package com.brirarix.reader.ui.search

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.ui.search.result.SearchResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubError
import stubserver.addBook
import stubserver.addToShelf
import stubserver.books
import stubserver.installBookRoutes
import stubserver.searchResult
import testsupport.StubBackend
import testsupport.dialogView
import testsupport.nextStarted
import testsupport.rows
import testsupport.startAtHome
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun openSearch(): SearchActivity {
        val home = startAtHome()
        home.findViewById<View>(R.id.search_view).performClick()
        return Robolectric.buildActivity(SearchActivity::class.java, nextStarted(home)).setup().get()
    }

    @Test
    fun typingSuggestsAndAnAuthorRowSearchesIt() {
        val server = StubBackend.use()
        server.books.clear()
        server.addToShelf(server.addBook("斗破苍穹", author = "天蚕土豆", tags = listOf("玄幻")))
        server.addBook("斗罗大陆", author = "唐家三少")
        val search = openSearch()
        val shelf = search.findViewById<RecyclerView>(R.id.recycler_read_log)
        // recycler_read_log lists only the shelved book, not the other one.
        waitUntil { shelf.adapter!!.itemCount == 1 }
        assertEquals("斗破苍穹", shelf.rows().single()[0])

        search.findViewById<EditText>(R.id.search_text_view).setText("斗")
        val suggestions = search.findViewById<RecyclerView>(R.id.search_suggestion_recycler_view)
        waitUntil { suggestions.adapter!!.itemCount == 2 }
        // "斗" begins both titles, so both are suggested.
        assertEquals(listOf(listOf("斗破苍穹"), listOf("斗罗大陆")), suggestions.rows())
        val title = (suggestions.getChildAt(0).findViewById<TextView>(R.id.title_view).text as Spanned)
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        // The highlight span covers characters 0 to 1, which is the single typed character.
        assertEquals(0 to 1, title.getSpanStart(span) to title.getSpanEnd(span))

        search.findViewById<EditText>(R.id.search_text_view).setText("三少")
        waitUntil { suggestions.adapter!!.itemCount == 1 }
        // "三少" matches an author rather than a title, so the row shows the author with the 作者
        // label.
        assertEquals(listOf("唐家三少", "作者"), suggestions.rows().single())
        // Tapping the author row puts the name in the box, runs the search and swaps in the result
        // fragment.
        suggestions.getChildAt(0).performClick()
        waitUntil { search.supportFragmentManager.findFragmentById(R.id.content_layout) is SearchResultFragment }
        assertEquals("唐家三少", search.findViewById<EditText>(R.id.search_text_view).text.toString())
        val results = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { results.adapter!!.itemCount == 1 }
        // The row's texts are the title, an empty text and the author.
        assertEquals(listOf("斗罗大陆", "", "唐家三少"), results.rows().single())
    }

    @Test
    fun resultsLoadTheNextPageAtTheLastRowAndRetryAFailedPage() {
        val server = StubBackend.use()
        server.books.clear()
        // Twenty-five books with one tag produce more than one page of results.
        repeat(25) { server.addBook("玄幻$it", tags = listOf("玄幻")) }
        var failing = true
        // While failing is true the search route throws on page 2; otherwise it serves normal
        // results.
        server.route("/km_book/search/result") { p ->
            if (failing && p["current_page"] == "2") throw StubError(500, "服务繁忙") else server.searchResult(p)
        }
        val search = openSearch()
        search.findViewById<EditText>(R.id.search_text_view).setText("玄幻")
        search.findViewById<View>(R.id.search_button).performClick()
        val retry = listOf(search.getString(R.string.load_state_retry))
        waitUntil { search.findViewById<RecyclerView>(R.id.recycler_view)?.rows()?.lastOrNull() == retry }
        val results = search.findViewById<RecyclerView>(R.id.recycler_view)
        // The 21 items are the 20 books of page 1 plus the retry row at the end.
        assertEquals(21, results.adapter!!.itemCount)

        failing = false
        // Tapping the retry row asks for page 2 again; now it succeeds, giving all 25 books and no
        // retry row.
        results.getChildAt(results.childCount - 1).performClick()
        waitUntil { results.adapter?.itemCount == 25 }
        results.scrollToPosition(24)
        // The last book's row, with its title first and its tag last.
        assertEquals(listOf("玄幻24", "", "作者", "玄幻"), results.rows().last())
        // Reinstalls the stub's book routes after the override of the search result route above.
        server.installBookRoutes()
    }

    @Test
    fun aHotWordAsksItsSuggestionsAndAnEmptySearchOffersToFindTheBook() {
        val server = StubBackend.use()
        server.books.clear()
        server.addBook("斗破苍穹", tags = listOf("玄幻"))
        val search = openSearch()
        val words = search.findViewById<LinearLayout>(R.id.words_layout)
        // Two hot words are shown, and the second one is tapped.
        waitUntil { words.childCount == 2 }
        words.getChildAt(1).performClick()
        val suggestions = search.findViewById<RecyclerView>(R.id.search_suggestion_recycler_view)
        waitUntil { suggestions.adapter!!.itemCount == 1 }
        // The tapped word fills the box and its suggestions load.
        assertEquals("玄幻", search.findViewById<EditText>(R.id.search_text_view).text.toString())

        search.findViewById<EditText>(R.id.search_text_view).setText("无此书")
        search.findViewById<View>(R.id.search_button).performClick()
        // A query with no matches shows the find-book entry.
        waitUntil { search.findViewById<View>(R.id.find_book_view)?.isShown == true }
        search.findViewById<View>(R.id.find_book_view).performClick()
        waitUntil { search.dialogView<EditText>(R.id.et_book_info) != null }
        val input = search.dialogView<EditText>(R.id.et_book_info)!!
        // The dialog opens with the query already filled in.
        assertEquals("无此书", input.text.toString())
        input.setText(" ")
        search.dialogView<View>(R.id.submit_view)!!.performClick()
        // A blank entry is refused with a toast and the dialog stays open.
        assertEquals("请填写书籍相关信息", ShadowToast.getTextOfLatestToast())
        input.setText("无此书 某作者")
        search.dialogView<View>(R.id.submit_view)!!.performClick()
        // Runs the main looper's queued work so that the submission's toast is posted before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // A successful submit dismisses the dialog.
        assertNull(search.dialogView<View>(R.id.submit_view))
    }
}
