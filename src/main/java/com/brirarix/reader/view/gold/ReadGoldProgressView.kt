package com.brirarix.reader.view.gold

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import config.AdConfig2

/** The listening screen's reward badge: shown while the build has rewards (it does not sell VIP). */
class ReadGoldProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /** Shows or hides the badge for the current reward state. */
    fun updateAdStatus() {
        isVisible = !AdConfig2.IS_CHARGEABLE
    }
}
