package com.brirarix.reader.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import display.ObserverDispatcher

/** The app's screens: an activity showing its layout; all but home close on CLOSE_SCREENS. */
open class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveEventBus.get<Any>(CLOSE_SCREENS).observe(this, ObserverDispatcher(this, 2))
    }

    companion object {
        /** The event that takes the user back to home, closing every other screen. */
        const val CLOSE_SCREENS = "close_screens"

        /** Launch arguments for a screen that needs none. */
        @JvmStatic
        fun emptyArgs() = Bundle()
    }
}
