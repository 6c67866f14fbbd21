/*
 * Builds FragmentSettingProgressRangeDialogBinding for the progress-range sheet by finding its six
 * required children under the root. It looks them up in this order: close button, two checkboxes,
 * two rows, toolbar. The first null lookup stops the chain, and its ID is reported in the thrown
 * NullPointerException.
 */
package com.brirarix.reader.ui.setting.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSettingProgressRangeDialogBinding
import com.brirarix.theme.button.KmStateButton

object SettingProgressRangeDialogFragmentBinder :
    (View) -> FragmentSettingProgressRangeDialogBinding {

    override fun invoke(view: View): FragmentSettingProgressRangeDialogBinding {
        // Left set to the last ID tried, so after any failed check it names the missing view.
        var id: Int
        // The return inside this inline run exits invoke. Falling out of the block means a lookup
        // failed.
        run {
            id = R.id.close_view
            val closeView = ViewBindings.findChildViewById<KmStateButton>(view, id)
            if (closeView != null) {
                id = R.id.set_check_view_1
                val setCheckView1 = ViewBindings.findChildViewById<ImageView>(view, id)
                if (setCheckView1 != null) {
                    id = R.id.set_check_view_2
                    val setCheckView2 = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (setCheckView2 != null) {
                        id = R.id.set_layout_1
                        val setLayout1 = ViewBindings.findChildViewById<FrameLayout>(view, id)
                        if (setLayout1 != null) {
                            id = R.id.set_layout_2
                            val setLayout2 = ViewBindings.findChildViewById<FrameLayout>(view, id)
                            if (setLayout2 != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                                if (toolbar != null) {
                                    // Casting the root to LinearLayout fails with a
                                    // ClassCastException if the layout's top element is another
                                    // type.
                                    return FragmentSettingProgressRangeDialogBinding(
                                        view as LinearLayout,
                                        closeView,
                                        setCheckView1,
                                        setCheckView2,
                                        setLayout1,
                                        setLayout2,
                                        toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the missing ID. For example, it ends in
        // id/toolbar if only the toolbar was absent.
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + name)
    }
}
