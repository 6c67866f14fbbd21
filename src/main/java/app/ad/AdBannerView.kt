/*
 * Inflates the ad_banner_def layout into a FrameLayout that fills its parent, and keeps a view
 * binding over it for callers.
 */
package app.ad

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.brirarix.quge.R
import com.brirarix.reader.databinding.AdBannerDefBinding

class AdBannerView(context: Activity) : FrameLayout(context, null, 0) {

    val binding: AdBannerDefBinding

    init {
        // With attachToRoot set to false, inflate returns the layout's own root, which is added
        // once and then bound.
        val view = LayoutInflater.from(context).inflate(R.layout.ad_banner_def, this, false)
        addView(view)

        binding = AdBannerDefBinding.bind(view)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
