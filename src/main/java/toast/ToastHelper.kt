package toast

import android.content.Context
import android.view.View
import com.brirarix.reader.view.popup.ToastPopupWidget

/** A toast shown in the window of a view (a popup card), closed after a while or when the screen pauses. */
object ToastHelper {
    fun show(context: Context, anchor: View, text: String) = ToastPopupWidget(context).show(anchor, text)
}
