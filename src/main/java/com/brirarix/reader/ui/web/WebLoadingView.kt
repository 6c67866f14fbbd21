package com.brirarix.reader.ui.web

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible

/** The loading overlay of a web page: it covers the page (the whole screen when isFullScreen) until onFinish. */
class WebLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var isFullScreen = false
        set(value) {
            field = value
            isClickable = value
        }

    var isLoading = false
        set(value) {
            field = value
            isVisible = value
        }

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun onFinish() {
        isLoading = false
    }
}
