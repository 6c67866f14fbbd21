package com.brirarix.reader.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/** The app's screens: an activity showing its layout. */
open class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {
    companion object {
        /** Launch arguments for a screen that needs none. */
        @JvmStatic
        fun emptyArgs() = Bundle()
    }
}
