package com.brirarix.reader.ui.base

import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's bottom sheets: a sheet showing its layout. */
open class BaseBottomSheetDialogFragment(@LayoutRes layoutId: Int) : BottomSheetDialogFragment(layoutId)
