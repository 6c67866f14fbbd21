package com.brirarix.reader.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment

/** How a dialog behaves. */
object BaseDialog {
    class Config {
        /** Back and a tap outside close it. */
        var cancelable = true
    }
}

/** The app's centred dialogs: a dialog showing its layout, set up by getDialogConfig(). */
open class BaseDialogFragment(@LayoutRes layoutId: Int) : AppCompatDialogFragment(layoutId) {
    open fun getDialogConfig(): BaseDialog.Config = BaseDialog.Config()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = getDialogConfig().cancelable
    }
}
