package helper

import ad.AdContentView
import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogHelper {
    /** A dialog with a feed ad's frame. */
    fun show(context: Context) {
        AlertDialog.Builder(context).setView(AdContentView(context)).show()
    }
}
