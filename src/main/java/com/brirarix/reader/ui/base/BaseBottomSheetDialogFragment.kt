package com.brirarix.reader.ui.base

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's bottom sheets: a sheet showing its layout. */
open class BaseBottomSheetDialogFragment(@LayoutRes layoutId: Int) : BottomSheetDialogFragment(layoutId) {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also { dialog ->
            dialog.setOnShowListener { setupBottomSheet(dialog) }
        }

    /** Called once the sheet shows, to shape it (its behavior, height...). */
    open fun setupBottomSheet(dialog: BottomSheetDialog) = Unit
}
