/*
 * Checks the paging adapters: BasePageAdapter replaces or appends page results and asks for the
 * next page through loadNextPageCallback when its last row is bound while more pages follow;
 * SimpleDiffAdapter ends up showing only the most recently submitted list.
 */
package com.brirarix.reader.view.padingloader

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paging.PageResult
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class PagingTest {
    /**
     * Holds a plain View, enough for binding since neither adapter draws anything.
     */
    private class Holder : RecyclerView.ViewHolder(View(ApplicationProvider.getApplicationContext()))

    private class Pages : BasePageAdapter<String, Holder>() {
        override val concatConfig get() = com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter.defaultConfig
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = Holder()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private class Simple : SimpleDiffAdapter<String, Holder>() {
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = Holder()
        override fun onBindViewHolder(holder: Holder, position: Int) = Unit
    }

    @Test
    fun pagesAppendOrReplaceAndTheLastRowAsksForMoreOnlyWhileMoreFollow() {
        val adapter = Pages()
        var asked = 0
        // Counts how many times binding asks for the next page.
        adapter.loadNextPageCallback = { asked++ }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // One holder is reused for every bind call.
        val holder = adapter.createViewHolder(parent, 0)
        // The boolean chooses replace (true) or append (false): a and b replace, then c is
        // appended, giving 3 rows.
        adapter.loadPages(PageResult(listOf("a", "b"), hasMore = true), true)
        adapter.loadPages(PageResult(listOf("c"), hasMore = true), false)
        assertEquals(3, adapter.itemCount)
        // Position 1 of 3 is not the last row, so nothing is asked.
        adapter.onBindViewHolder(holder, 1, mutableListOf())
        assertEquals(0, asked)
        // Binding the last row, position 2, asks once while hasMore is true.
        adapter.onBindViewHolder(holder, 2, mutableListOf())
        assertEquals(1, asked)
        // Replacing with one row and hasMore false leaves 1 row, and binding it asks nothing more,
        // so the count stays 1.
        adapter.loadPages(PageResult(listOf("x"), hasMore = false), true)
        adapter.onBindViewHolder(holder, 0, mutableListOf())
        assertEquals(1 to 1, adapter.itemCount to asked)
    }

    @Test
    fun onlyTheLatestSubmittedListIsShown() {
        val adapter = Simple()
        adapter.submitList(listOf("old"))
        adapter.submitList(listOf("new", "newer"))
        // submitList can finish later, so the test waits for the second list's 2 rows before
        // reading the current list.
        waitUntil { adapter.itemCount == 2 }
        assertEquals(listOf("new", "newer"), adapter.getCurrentList())
    }
}
