/*
 * Opens the full leaderboard through an app route and checks it against the stub's books. It
 * covers the channel tabs, rank tabs, tag columns, ranked book rows and the empty state. The
 * route's intent is built into a FragmentContainerActivity. page(key) returns the pager's page
 * fragment for a channel key, but only once that page's view exists. Each read is preceded by a
 * wait on an adapter count because the pages load asynchronously.
 */
package com.brirarix.reader.ui.fullleaderboard

import android.view.View
import com.brirarix.reader.ui.base.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import route.AppRouter
import stubserver.addBook
import stubserver.books
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.nextStarted
import testsupport.rows
import testsupport.startAtHome
import testsupport.texts
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class FullLeaderboardTest {

    @Test
    fun routeOpensTheChannelWithRankTabsColumnsMedalsAndEmptyState() {
        val server = StubBackend.use()
        server.books.clear()
        // Hot values 900, 500, 100 and 50 give the ranking 乙, 甲, 丙, 丁 asserted below; only 乙 is
        // finished.
        server.addBook("甲", channel = "MALE", tags = listOf("玄幻"), hot = 500)
        server.addBook("乙", channel = "MALE", tags = listOf("都市"), hot = 900, finished = true)
        server.addBook("丙", channel = "MALE", tags = listOf("玄幻"), hot = 100)
        server.addBook("丁", channel = "MALE", tags = listOf("玄幻"), hot = 50)
        server.addBook("女", channel = "FEMALE", tags = listOf("言情"))
        val home = startAtHome()
        // The key query parameter selects the MALE channel page.
        AppRouter.open(home, "brirarix://full_leaderboard?key=MALE")
        val screen = Robolectric.buildActivity(FragmentContainerActivity::class.java, nextStarted(home)).setup().get()
        fun page(key: String) = screen.allFragments().filterIsInstance<FullLeaderboardPageFragment>().firstOrNull { it.categoryKey == key && it.view != null }
        waitUntil { page("MALE")?.pageAdapter?.itemCount == 4 }
        val male = page("MALE")!!
        // The female channel is the first tab, which is why pager item 0 below is the FEMALE page.
        assertEquals(listOf("女生", "男生"), screen.allFragments().filterIsInstance<FullLeaderboardTabFragment>().single().binding.tabLayout.texts())
        assertEquals(listOf(listOf("热门榜"), listOf("完结榜"), listOf("新书榜")), male.binding.tabRecyclerView.rows())
        // Columns are 全部 plus the MALE books' tags; the FEMALE book's tag is absent.
        assertEquals(listOf(listOf("全部"), listOf("都市"), listOf("玄幻")), male.binding.recyclerColumnTagView.rows())
        val books = male.binding.recyclerColumnPageView
        books.rows()
        fun titles() = (0 until books.childCount).map { books.getChildAt(it).findViewById<android.widget.TextView>(com.brirarix.quge.R.id.title_view).text.toString() }
        assertEquals(listOf("乙", "甲", "丙", "丁"), titles())
        val medals = (0 until 4).map { books.getChildAt(it).findViewById<View>(com.brirarix.quge.R.id.rank_image_view).visibility == View.VISIBLE }
        // The first three ranks show a medal image, while rank four shows its number instead.
        assertEquals(listOf(true, true, true, false), medals)
        assertEquals("4", books.getChildAt(3).findViewById<android.widget.TextView>(com.brirarix.quge.R.id.rank_number_view).text)

        // Child 2 is the 玄幻 column; it drops 乙, the only 都市 book, and leaves three rows.
        male.binding.recyclerColumnTagView.getChildAt(2).performClick()
        waitUntil { male.pageAdapter.itemCount == 3 }
        books.rows()
        assertEquals(listOf("甲", "丙", "丁"), titles())
        assertEquals("玄幻", male.binding.rankNameView.text)
        // Another rank keeps the column only where that rank has it: 完结榜 has no 玄幻, so it shows 全部.
        male.binding.tabRecyclerView.getChildAt(1).performClick()
        waitUntil { male.pageAdapter.itemCount == 1 }
        assertEquals("全部", male.binding.rankNameView.text)

        screen.findViewById<androidx.viewpager.widget.ViewPager>(com.brirarix.quge.R.id.view_pager).currentItem = 0
        waitUntil { page("FEMALE")?.binding?.tabRecyclerView?.adapter?.itemCount == 3 }
        val female = page("FEMALE")!!
        female.binding.tabRecyclerView.rows()
        // The female page's second rank tab is 完结榜, and its only book is not finished, so the
        // empty status shows with no rows.
        female.binding.tabRecyclerView.getChildAt(1).performClick()
        waitUntil { female.binding.statusView.visibility == View.VISIBLE }
        assertEquals("暂无内容", female.binding.statusView.text)
        assertEquals(0, female.pageAdapter.itemCount)
    }
}
