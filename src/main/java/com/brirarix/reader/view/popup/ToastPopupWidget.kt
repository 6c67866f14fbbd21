/*
 * Shows a short text popup centered in the anchor's window and closes it after displayDuration
 * milliseconds or when the anchor's lifecycle owner pauses, whichever comes first. Each widget
 * inflates one PopupWindow and reuses it. Each show cancels the previous timer and starts a new
 * one, and dismissToast both stops the timer and closes the window if it is showing.
 */
package com.brirarix.reader.view.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import coroutine.AppScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.brirarix.quge.R
import com.brirarix.theme.cards.CardFrameLayout
import kotlinx.coroutines.Job
import utils.dp

class ToastPopupWidget(val context: Context) {
    val popupWindow: PopupWindow
    val textView: TextView
    var dismissJob: Job? = null

    val internalLifecycleObserver = object : DefaultLifecycleObserver {
        // Removes itself after one pause, so a later show must register it again, which show does
        // each time.
        override fun onPause(owner: LifecycleOwner) {
            dismissToast()
            owner.lifecycle.removeObserver(this)
        }
    }


    init {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.widget_toast_popup, null)
        popupWindow = PopupWindow(layout, WRAP_CONTENT, WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = false
        // The popup neither takes focus nor closes on outside touches; only the timer, the pause
        // or dismissToast close it.
        popupWindow.isOutsideTouchable = false
        textView = (popupWindow.contentView as CardFrameLayout).findViewById(R.id.text_view)
    }

    /** Shows text in the middle of anchor's window for displayDuration; the owner's pause closes it sooner. */
    fun show(anchor: View, text: String) {
        textView.text = text
        popupWindow.width = TOAST_WIDTH
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        anchor.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(internalLifecycleObserver)
        dismissJob?.cancel()
        dismissJob = AppScope.launch {
            delay(displayDuration)
            dismissToast()
        }
    }

    fun dismissToast() {
        // Called from the timer itself, this cancels the running job, but dismiss still runs since
        // no suspension point follows.
        dismissJob?.cancel()
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }


    companion object {
        val TOAST_WIDTH = 280.dp
        val TOAST_HEIGHT = 50.dp
        /**
         * Shared by every widget; a change applies to shows started after it.
         */
        var displayDuration = 2000L
    }
}
