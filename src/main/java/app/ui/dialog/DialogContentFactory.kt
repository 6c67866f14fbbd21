/*
 * Supplies dialog content as a no-argument function so it can back Kotlin's lazy. The return types
 * differ by type, so each caller must cast to the view it expects.
 */
package app.ui.dialog

import ad.AdContentView
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brirarix.quge.R
import helper.DialogHelper
import track.TrackEvent

/** 按 type 生成内容：0 为加载视图，1 为广告视图，其余记录事件并显示对话框 */
class DialogContentFactory(
    private val context: Context,
    private val type: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            // The layout is inflated without a parent, and the cast fails if its root is not a
            // FrameLayout.
            0 -> LayoutInflater.from(context).inflate(R.layout.video_loading_dialog, null) as FrameLayout
            1 -> {
                AdContentView(context)
            }
            else -> {
                TrackEvent.send(TrackEvent("feed_dialog", mapOf("type" to "dialog_text")))
                DialogHelper.show(context)
                // Returns Unit, so a caller that casts this result to a view gets
                // ClassCastException.
                Unit
            }
        }
    }
}
