/*
 * Shows the video loading layout in an AlertDialog with the ad dialog theme. The back key cancels
 * it, but outside touches do not.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.FrameLayout
import com.brirarix.quge.R

class LoadingDialog(context: Activity) : AlertDialog(context, R.style.theme_dialog_ad) {
    /**
     * Type 0 selects the loading layout, and inflation waits until onCreate first reads value.
     */
    private val contentState = lazy(DialogContentFactory(context, 0))

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast holds because type 0 yields the inflated FrameLayout.
        setContentView(contentState.value as FrameLayout)
    }
}
