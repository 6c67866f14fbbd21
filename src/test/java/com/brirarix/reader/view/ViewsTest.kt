/*
 * Checks two custom views under Robolectric: MaxHeightScrollView's measured height with and
 * without a scrollMaxHeight cap, and ToastPopupWidget's popup closing after its display time or
 * when the host activity pauses.
 */
package com.brirarix.reader.view

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.brirarix.quge.R
import com.brirarix.reader.view.popup.ToastPopupWidget
import com.brirarix.reader.view.scrollable.MaxHeightScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    @Test
    fun maxHeightScrollViewCapsItsHeightOnlyWhenACapIsSet() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Builds a fresh scroll view with an 800 px tall child and measures it at exactly 100 px
        // wide with at most 500 px of height.
        fun measured(cap: String?): Int {
            val attrs = Robolectric.buildAttributeSet().apply { if (cap != null) addAttribute(R.attr.scrollMaxHeight, cap) }.build()
            val view = MaxHeightScrollView(activity, attrs)
            view.addView(View(activity).apply { minimumHeight = 800 }, FrameLayout.LayoutParams(100, 800))
            view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST))
            return view.measuredHeight
        }
        // A 120px cap wins over both the 800 px child and the 500 px limit.
        assertEquals(120, measured("120px"))
        // Without a cap the view fills the 500 px AT_MOST limit rather than the child's 800 px.
        assertEquals(500, measured(null))
    }

    @Test
    fun toastPopupShowsInTheWindowAndClosesAfterItsTimeOrOnPause() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val anchor = View(activity).also { activity.setContentView(it) }
        val timed = ToastPopupWidget(activity)
        timed.show(anchor, "最多可选择3个标签")
        assertTrue(timed.popupWindow.isShowing)
        assertEquals("最多可选择3个标签", timed.textView.text)
        // Advancing the main looper by exactly displayDuration is enough for the timed popup to
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ToastPopupWidget.displayDuration))
        assertFalse(timed.popupWindow.isShowing)

        val paused = ToastPopupWidget(activity)
        paused.show(anchor, "再见")
        // Pausing the activity closes a popup that has not yet timed out.
        controller.pause()
        assertFalse(paused.popupWindow.isShowing)
    }
}
