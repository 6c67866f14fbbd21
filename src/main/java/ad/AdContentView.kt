package ad

import android.content.Context
import android.widget.FrameLayout

/** The frame a feed ad is shown in. */
class AdContentView(context: Context) : FrameLayout(context)
