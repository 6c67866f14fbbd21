package app.ad

import android.view.View

/** A click target whose listener can be swapped; the view keeps ClickDispatcher2(holder, 0). */
open class ListenerHolder {
    var listener: View.OnClickListener? = null
}
