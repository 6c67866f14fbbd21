/*
 * Opens the classify page for one tag from the home screen and checks how its header tag rows
 * filter that tag's books from the stub backend. The fragment is launched through
 * FragmentLauncher, and the intent it starts is built into a FragmentContainerActivity. The local
 * helpers read tag views from a TagFlowLayout, where isActivated marks a chosen tag. Every tap is
 * followed by a wait on the adapter's items or the status text because the list reloads
 * asynchronously.
 */
package com.brirarix.reader.ui.classify

import android.widget.TextView
import androidx.core.os.bundleOf
import com.brirarix.reader.ui.base.FragmentContainerActivity
import fragmentlaunch.FragmentLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.addBook
import stubserver.books
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.nextStarted
import testsupport.startAtHome
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class ClassifyTest {

    @Test
    fun headerTagsFilterTheTagBooksWithAllExclusiveAndAtMostThree() {
        val server = StubBackend.use()
        server.books.clear()
        // All five books carry the page's tag, so all five are listed at first; only the first one
        // is finished.
        server.addBook("甲", tags = listOf("玄幻", "热血"), finished = true)
        server.addBook("乙", tags = listOf("玄幻", "系统"))
        server.addBook("丙", tags = listOf("玄幻", "热血", "系统"))
        server.addBook("丁", tags = listOf("玄幻", "升级"))
        server.addBook("戊", tags = listOf("玄幻", "无敌"))
        val home = startAtHome()
        // The page receives the tag's id, its name and the channel key.
        val args = bundleOf("bundle_id" to server.books.tagId("玄幻"), "bundle_text" to "玄幻", "bundle_key" to "MALE")
        FragmentLauncher.startFragment(home, ClassifyFragment::class.java.name, args, null)
        val screen = Robolectric.buildActivity(FragmentContainerActivity::class.java, nextStarted(home)).setup().get()
        lateinit var page: ClassifyFragment
        // The fragment is captured inside the wait because it exists only after setup has run its
        // transactions.
        waitUntil { screen.allFragments().filterIsInstance<ClassifyFragment>().firstOrNull()?.also { page = it }?.booksAdapter?.itemCount == 5 }
        val header = page.binding.headerLayout
        fun tags(flow: com.brirarix.reader.view.flow.TagFlowLayout) = (0 until flow.childCount).map { flow.getChildAt(it) as TextView }
        fun chosen(flow: com.brirarix.reader.view.flow.TagFlowLayout) = tags(flow).filter { it.isActivated }.map { it.text.toString() }
        fun tap(flow: com.brirarix.reader.view.flow.TagFlowLayout, name: String) = tags(flow).first { it.text == name }.performClick()
        fun books() = page.booksAdapter.pages.items.map { it.title }
        // The multi-tag row is 全部 followed by the books' other tags, in the order they first
        // appear, without the page's own tag.
        assertEquals(listOf("全部", "热血", "系统", "升级", "无敌"), tags(header.multiTagFlowLayout).map { it.text.toString() })
        assertEquals(listOf("全部"), chosen(header.singleTagFlowLayout))

        tap(header.multiTagFlowLayout, "热血")
        // One chosen tag keeps the books that have it: 甲 and 丙.
        waitUntil { books().toSet() == setOf("甲", "丙") }
        assertEquals(listOf("热血"), chosen(header.multiTagFlowLayout))
        tap(header.multiTagFlowLayout, "系统")
        // Chosen tags combine so that a book must have every one of them; only 丙 has both.
        waitUntil { books() == listOf("丙") }
        tap(header.multiTagFlowLayout, "升级")
        // No book has all three tags, so the empty status text shows.
        waitUntil { page.binding.statusView.text == "暂无内容" }
        // A fourth tag is refused (a toast says so) and the three stay chosen.
        tap(header.multiTagFlowLayout, "无敌")
        assertEquals(listOf("热血", "系统", "升级"), chosen(header.multiTagFlowLayout))
        tap(header.multiTagFlowLayout, "升级")
        waitUntil { books() == listOf("丙") }
        assertEquals(listOf("热血", "系统"), chosen(header.multiTagFlowLayout))
        // Choosing 全部 drops the other choices and brings back all five books.
        tap(header.multiTagFlowLayout, "全部")
        waitUntil { books().size == 5 }
        assertEquals(listOf("全部"), chosen(header.multiTagFlowLayout))

        tap(header.singleTagFlowLayout, "完结")
        // The single row's 完结 keeps only the finished book.
        waitUntil { books() == listOf("甲") }
        assertEquals(listOf("完结"), chosen(header.singleTagFlowLayout))

        header.expandArrow3.performClick()
        // Each arrow tap flips flowExpanded2 and turns the arrow to 180 degrees or back to 0.
        assertEquals(true to 180f, page.header.flowExpanded2 to header.expandArrow3.rotation)
        header.expandArrow3.performClick()
        assertEquals(false to 0f, page.header.flowExpanded2 to header.expandArrow3.rotation)
    }
}
