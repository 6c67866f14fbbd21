package com.brirarix.reader.ui.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/** The app's pages: a fragment showing its layout. */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /** The model the pages of one activity share (the account-safety steps). */
    val sharedViewModel: SharedViewModel by activityViewModels()
}
