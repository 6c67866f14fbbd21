package views

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Calls block with the system-bar insets each time the window's insets reach this view. */
fun View.applyWindowInsets(block: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        block(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        insets
    }
}

/** As applyWindowInsets, with the view and the system-bar insets' left, top, right and bottom. */
fun View.setRootInsetsListener(listener: (View, WindowInsetsCompat, Int, Int, Int, Int) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        listener(view, insets, bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}

/** Hands the view and the whole window insets (bars, IME) to listener each time they reach this view. */
fun View.applyImeEdge(listener: (View, WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        listener(view, insets)
        insets
    }
}

object ViewHelper {
    fun applyWindowInsets(view: View, block: (WindowInsetsCompat) -> Unit) = view.applyImeEdge { _, insets -> block(insets) }

    fun setInsetsPadding(view: View, listener: (View, WindowInsetsCompat) -> Unit) = view.applyImeEdge(listener)
}
