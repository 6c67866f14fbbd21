package widget

import android.widget.TextView
import androidx.annotation.StringRes

/** Shows the string resource as the text. */
fun TextView.bind(@StringRes textId: Int) = setText(textId)
