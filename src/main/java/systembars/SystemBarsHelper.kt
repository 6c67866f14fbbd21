package systembars

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

object SystemBarsHelper {
    /** Keeps the activity's content clear of the navigation bar. */
    fun applyInsets(activity: Activity, insets: WindowInsetsCompat) {
        activity.findViewById<android.view.View>(android.R.id.content)
            .updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
    }
}
