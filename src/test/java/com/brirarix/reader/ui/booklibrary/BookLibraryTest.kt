/*
 * Robolectric test of a book library channel page built from three stub books plus one extra card
 * of a style the page does not support. It checks each of the seven cards in order, that empty
 * rank and tag tabs load their books on selection, that tapping a book opens the reader with its
 * id, and that "more" opens the full leaderboard. card() scrolls to a position before reading its
 * holder, so off-screen cards can be inspected.
 */
package com.brirarix.reader.ui.booklibrary

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import indicator.TabIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reader.ReaderLauncher
import stubserver.addBook
import stubserver.books
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.nextStarted
import testsupport.rows
import testsupport.startAtHome
import testsupport.tap
import testsupport.texts
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class BookLibraryTest {

    @Test
    fun channelShowsItsCardsLoadsEmptyTabsOpensBooksAndFollowsMore() {
        val server = StubBackend.use()
        server.books.clear()
        // The hot values rank 甲, 乙, 丙 in that order on the hot list.
        val top = server.addBook("甲", author = "甲作者", tags = listOf("玄幻", "热血"), desc = "甲简介", hot = 3000)
        val urban = server.addBook("乙", category = "都市", tags = listOf("都市"), hot = 2000, finished = true)
        server.addBook("丙", tags = listOf("玄幻"), hot = 100)
        // This card style has no renderer, so it appears as the unsupported item at position 6.
        server.books.cards += mapOf("style" to "style-video", "title" to "视频")
        val home = startAtHome(R.id.home_book_library)
        // The fragment is looked up again on every call, taking the first one that has a view.
        fun page() = home.allFragments().filterIsInstance<IndexBookLibraryPageFragment>().firstOrNull { it.view != null }
        waitUntil { page()?.adapter?.itemCount == 7 }
        val list = page()!!.binding.recyclerView
        // Scrolling and laying out rows first makes sure the holder exists before it is fetched.
        fun card(position: Int): View {
            list.scrollToPosition(position)
            list.rows()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun inner(position: Int) = card(position).findViewById<RecyclerView>(R.id.recycler_view).rows()

        assertEquals(listOf("甲", "甲简介", "甲作者", "玄幻", "热血"), card(0).texts())
        // The high-score card lists 甲 first with its 9分 rating, shows the description in the
        // highlight colour, and lists 乙 and 丙 in its inner list.
        assertEquals(listOf("高分好书", "更多", "甲", "9分", "玄幻"), card(1).texts().take(5))
        val highlight = card(1).findViewById<TextView>(R.id.txt_book_desc).currentTextColor
        assertEquals(ContextCompat.getColor(home, R.color.brirarix_book_highlight_text_color), highlight)
        assertEquals(listOf(listOf("乙", "都市"), listOf("丙", "玄幻")), inner(1))
        assertEquals(listOf("新书抢先", "更多"), card(2).texts().take(2))
        // The new-books card lists the books in reverse order of addition: 丙, 乙, 甲.
        assertEquals(listOf(listOf("丙", "玄幻"), listOf("乙", "都市"), listOf("甲", "玄幻")), inner(2))
        assertEquals(listOf("热门榜", "完结榜", "新书榜"), card(3).findViewById<TabIndicator>(R.id.tab_layout).texts())
        assertEquals(listOf("甲", "乙", "丙"), inner(3).map { it[0] })
        fun tags() = card(4).findViewById<RecyclerView>(R.id.tab_recycler_view)
        // The tag tabs take each distinct tag in first-seen order (玄幻, 热血, 都市), and the first tab
        // lists the books tagged 玄幻: 甲 and 丙.
        waitUntil { tags().rows() == listOf(listOf("玄幻"), listOf("热血"), listOf("都市")) }
        assertEquals(listOf("甲", "丙"), inner(4).map { it[0] })
        assertEquals(listOf("猜你喜欢"), card(5).texts())
        assertEquals(listOf(home.getString(R.string.item_unsupported)), card(6).texts())

        // An empty rank tab loads its books (完结榜: 乙 alone); so does an empty tag tab (都市), its loader showing meanwhile.
        card(3).findViewById<TabIndicator>(R.id.tab_layout).navigator.titleView(1).performClick()
        waitUntil { inner(3).map { it[0] } == listOf("乙") }
        val tagTabs = tags()
        val loader = card(4).findViewById<View>(R.id.loading_view)
        tagTabs.getChildAt(2).performClick()
        // The loader shows as soon as the empty tab is picked, before its books arrive, and hides
        // once 乙 is listed.
        assertEquals(View.VISIBLE, loader.visibility)
        waitUntil { inner(4).map { it[0] } == listOf("乙") }
        assertEquals(View.GONE, card(4).findViewById<View>(R.id.loading_view).visibility)
        // Only the picked third tag tab is activated.
        assertEquals(listOf(false, false, true), (0..2).map { tags().getChildAt(it).isActivated })
        card(4).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).tap()
        // Tapping 乙 in the tag tab opens the reader with its id, as tapping the top card does with
        // 甲 below.
        assertEquals(urban.id, nextStarted(home).getIntExtra(ReaderLauncher.EXTRA_BOOK_ID, 0))

        card(0).tap()
        val reader = nextStarted(home)
        assertEquals(BookReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(top.id, reader.getIntExtra(ReaderLauncher.EXTRA_BOOK_ID, 0))
        card(2).findViewById<View>(R.id.more_view).performClick()
        val more = nextStarted(home)
        // The new-books "more" opens the full leaderboard fragment with bundle_text "MALE".
        assertEquals(FullLeaderboardTabFragment::class.java.name to "MALE",
            more.getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME") to more.getStringExtra("bundle_text"))
    }
}
