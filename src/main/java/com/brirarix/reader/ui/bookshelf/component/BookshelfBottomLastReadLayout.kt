/*
 * A full-width bar with one line of text that names a book; callers set listener and call showBook
 * with the title. A tap anywhere on the bar goes to ClickDispatcher(this, 4).
 */
package com.brirarix.reader.ui.bookshelf.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ad.ClickDispatcher
import com.brirarix.quge.R

/** The shelf's bottom bar "继续阅读《…》": a tap goes back to the last book read. */
class BookshelfBottomLastReadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface Listener {
        fun onLastReadClick()
    }

    /**
     * The default listener does nothing, so a tap before a real one is set has no effect.
     */
    var listener: Listener = Listener {}
    private val titleView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        setPadding(48, 24, 48, 24)
    }

    init {
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        setBackgroundColor(ContextCompat.getColor(context, R.color.navigation_bar_background))
        setOnClickListener(ClickDispatcher(this, 4))
    }

    fun showBook(title: String) {
        // An empty title still shows the brackets, as 继续阅读《》.
        titleView.text = "继续阅读《$title》"
    }
}
