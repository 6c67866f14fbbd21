/*
 * Binds the notify-count dialog layout by looking up each required child view by ID and wrapping
 * them, with the root, in FragmentSettingNotifyCountDialogBinding. The fragment passes this object
 * to viewBinding, so it runs once the view exists. Lookups go in a fixed order and stop at the
 * first missing view, whose ID is reported in the thrown exception.
 */
package com.brirarix.reader.ui.setting.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSettingNotifyCountDialogBinding
import com.brirarix.theme.button.KmStateButton

object SettingNotifyCountDialogFragmentBinder :
    (View) -> FragmentSettingNotifyCountDialogBinding {

    override fun invoke(view: View): FragmentSettingNotifyCountDialogBinding {
        // Holds the ID of the lookup in progress. When a check fails, the nesting falls through to
        // the throw with this ID still set, so the message names exactly the view that was
        // missing.
        var id: Int
        // run is inline, so the return inside it leaves invoke directly. Reaching the end of the
        // block means some lookup returned null.
        run {
            id = R.id.close_view
            // findChildViewById searches only below the given root. For example, if close_view is
            // absent, none of the later IDs are tried and the error names close_view.
            val closeView = ViewBindings.findChildViewById<KmStateButton>(view, id)
            if (closeView != null) {
                id = R.id.set_check_view_1
                val setCheckView1 = ViewBindings.findChildViewById<ImageView>(view, id)
                if (setCheckView1 != null) {
                    id = R.id.set_check_view_2
                    val setCheckView2 = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (setCheckView2 != null) {
                        id = R.id.set_check_view_3
                        val setCheckView3 = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (setCheckView3 != null) {
                            id = R.id.set_check_view_4
                            val setCheckView4 = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (setCheckView4 != null) {
                                id = R.id.set_layout_1
                                val setLayout1 = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                if (setLayout1 != null) {
                                    id = R.id.set_layout_2
                                    val setLayout2 = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                    if (setLayout2 != null) {
                                        id = R.id.set_layout_3
                                        val setLayout3 = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                        if (setLayout3 != null) {
                                            id = R.id.set_layout_4
                                            val setLayout4 = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                            if (setLayout4 != null) {
                                                id = R.id.toolbar
                                                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                                                if (toolbar != null) {
                                                    // The root cast assumes the layout's top element is
                                                    // a LinearLayout. Any other root type fails here
                                                    // with a ClassCastException rather than the
                                                    // missing-view error.
                                                    return FragmentSettingNotifyCountDialogBinding(
                                                        view as LinearLayout,
                                                        closeView,
                                                        setCheckView1,
                                                        setCheckView2,
                                                        setCheckView3,
                                                        setCheckView4,
                                                        setLayout1,
                                                        setLayout2,
                                                        setLayout3,
                                                        setLayout4,
                                                        toolbar
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name string, so the message
        // is readable.
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + name)
    }
}
