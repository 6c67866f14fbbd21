package widget

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirarix.quge.R

/** The look of a card's text links. */
object TextBinder {
    fun applyStyle(view: TextView) {
        view.paint.isFakeBoldText = true
        view.setTextColor(ContextCompat.getColor(view.context, R.color.accent))
    }
}
