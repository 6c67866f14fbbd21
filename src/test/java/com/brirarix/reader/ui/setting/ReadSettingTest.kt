/*
 * Checks that the reader's reading settings show a chosen screen-off time, the floating switch and
 * the progress choices, and that they are kept when the screen is opened again. open() stores a
 * one-chapter book on the stub server, opens the reader for it and taps the reader's settings
 * button. Each call therefore yields a fresh settings screen, which has to read back the stored
 * values.
 */
package com.brirarix.reader.ui.setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brirarix.quge.R
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pc.BookNavigator
import pd.NavigationSource
import stubserver.ReaderData
import stubserver.reader
import testsupport.StubBackend
import testsupport.dialogView
import testsupport.startNext
import testsupport.waitUntil
import yc.ChapterInfoHolder

@RunWith(RobolectricTestRunner::class)
class ReadSettingTest {

    /**
     * Each test instance gets its own stub backend.
     */
    private val server = StubBackend.use()

    /** The reading settings, opened from the reader's menu. */
    private fun open(): Activity {
        server.reader.putBook(ReaderData.Book(931, listOf(ReaderData.Chapter(9311, "第一章", "正文"))))
        val book = object : ChapterInfoHolder { override val bookId = 931 }
        // Any FragmentActivity can launch the reader; the book is given only by its id through the
        // holder.
        BookNavigator.openReader(Robolectric.setupActivity(FragmentActivity::class.java), book, NavigationSource.BOOK_SHELF)
        startNext().findViewById<View>(R.id.setting_view).performClick()
        return startNext()
    }

    @Test
    fun aDialogChoiceAndTheFloatSwitchAreShownAndKept() {
        val screen = open()
        assertEquals("系统", screen.findViewById<TextView>(R.id.screen_close_time_view).text)
        screen.findViewById<View>(R.id.screen_close_time_layout).performClick()
        waitUntil { screen.dialogView<View>(R.id.fifteen_layout) != null }
        // The fifteen row changes the label from 系统 to 15分钟.
        screen.dialogView<View>(R.id.fifteen_layout)!!.performClick()
        waitUntil { screen.findViewById<TextView>(R.id.screen_close_time_view).text == "15分钟" }
        // Toggles the floating switch, which the reopened screen then shows unchecked.
        screen.findViewById<View>(R.id.show_float_layout).performClick()
        // The progress dialogs' first rows choose 页码 and 本章.
        for ((row, view) in listOf(R.id.read_progress_show_type_layout to R.id.read_progress_show_type_view, R.id.read_progress_range_layout to R.id.read_progress_range_view)) {
            screen.findViewById<View>(row).performClick()
            waitUntil { screen.dialogView<View>(R.id.set_layout_1) != null }
            screen.dialogView<View>(R.id.set_layout_1)!!.performClick()
            // Waits for the dialog to close before the next row opens its own.
            waitUntil { screen.dialogView<View>(R.id.set_layout_1) == null }
        }
        assertEquals(listOf("页码", "本章"), listOf(R.id.read_progress_show_type_view, R.id.read_progress_range_view).map { screen.findViewById<TextView>(it).text })

        // A second screen reads the stored values; the sleep tip reads 关闭 though it was never
        // touched.
        val again = open()
        assertEquals("15分钟", again.findViewById<TextView>(R.id.screen_close_time_view).text)
        assertEquals("关闭", again.findViewById<TextView>(R.id.sleep_tips_view).text)
        waitUntil { !again.findViewById<MaterialSwitch>(R.id.show_float_switch).isChecked }
        assertFalse(again.findViewById<MaterialSwitch>(R.id.show_float_switch).isChecked)
    }
}
