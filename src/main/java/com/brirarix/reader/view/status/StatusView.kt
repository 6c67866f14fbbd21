/*
 * A centred text line, hidden at first, that sits over a list's place. showEmpty and showError
 * show a message, and showContent hides it again.
 */
package com.brirarix.reader.view.status

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.brirarix.quge.R

/** A list's state line over its place: hidden while content shows, else why there is none. */
class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        isVisible = false
    }

    fun showContent() {
        isVisible = false
    }

    fun showEmpty() = show(context.getString(R.string.status_empty))

    /**
     * A null or blank message falls back to the generic error string, so the line never shows
     * empty.
     */
    fun showError(message: String?) = show(message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.status_error))

    private fun show(message: String) {
        text = message
        isVisible = true
    }
}
