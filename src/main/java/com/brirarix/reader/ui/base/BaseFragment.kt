package com.brirarix.reader.ui.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** The app's pages: a fragment showing its layout. */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
