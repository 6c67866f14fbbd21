package viewext

import android.os.SystemClock
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** A click listener that ignores a repeat within half a second. */
fun View.click(block: (View) -> Any?) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500L) {
            last = now
            block(it)
        }
    }
}

/** Shows the soft keyboard for this field. */
fun EditText.showKeyboard(window: Window) {
    WindowCompat.getInsetsController(window, this).show(WindowInsetsCompat.Type.ime())
}
