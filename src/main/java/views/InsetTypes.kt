package views

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import ktx.getStatusBarHeight

/** Which window insets a view keeps clear of, chosen in applyInsets { statusBars(); navigationBars() }. */
class InsetTypes {
    var mask = 0
        private set

    fun statusBars() {
        mask = mask or WindowInsetsCompat.Type.statusBars()
    }

    fun navigationBars() {
        mask = mask or WindowInsetsCompat.Type.navigationBars()
    }
}

/** Pads the view by the chosen insets each time they reach it. */
fun View.applyInsets(types: InsetTypes.() -> Unit) {
    val mask = InsetTypes().apply(types).mask
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(mask)
        view.updatePadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}

/** The status bar's height in dp. */
val Context.statusBarHeightDp: Int
    get() = (getStatusBarHeight() / resources.displayMetrics.density).toInt()
