/*
 * Makes a view shown by setting its visibility to VISIBLE.
 */
package ext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}
