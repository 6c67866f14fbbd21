/*
 * A WebView that intercepts every touch stream, since onInterceptTouchEvent always returns true,
 * and on each press tells its parent whether it may take over the gesture.
 */
package com.brirarix.reader.ui.web

import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView
import utils.DensityUtils

class TouchInterceptWebView(context: Context) : WebView(context, null, 0) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // ev.y is measured from this view's top, so a press in the top band lets the
                // parent intercept and a press below it keeps the parent out; a release shuts the
                // parent out again until the next press.
                if (ev.y > DensityUtils.dpToPx(56)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return true
    }
}
