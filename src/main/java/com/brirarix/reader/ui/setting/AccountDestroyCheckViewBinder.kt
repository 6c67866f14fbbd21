/*
 * Builds the code check screen's binding by finding six required children of an inflated root. The
 * lookups run in a fixed order, and each runs only after every earlier one found its view. If all
 * exist, they are returned with the root as FragmentDestoryCheckBinding, which
 * AccountDestroyCheckFragment uses through its viewBinding delegate. Otherwise a
 * NullPointerException naming the first missing id is thrown.
 */
package com.brirarix.reader.ui.setting

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentDestoryCheckBinding
import com.brirarix.theme.button.KmStateButton

object AccountDestroyCheckViewBinder : (View) -> FragmentDestoryCheckBinding {
    override fun invoke(view: View): FragmentDestoryCheckBinding {
        // Before each lookup, id is set to the view being sought, so a failure deep in the nesting
        // still reports the right one. With only top_layout missing, the reported id is
        // top_layout.
        var id = R.id.check_view
        val checkView = ViewBindings.findChildViewById<KmStateButton>(view, id)
        if (checkView != null) {
            id = R.id.edit_text_code_view
            val editTextCodeView = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
            if (editTextCodeView != null) {
                id = R.id.get_code_view
                val getCodeView = ViewBindings.findChildViewById<TextView>(view, id)
                if (getCodeView != null) {
                    id = R.id.phone_view
                    val phoneView = ViewBindings.findChildViewById<TextView>(view, id)
                    if (phoneView != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                        if (toolbar != null) {
                            id = R.id.top_layout
                            val topLayout = ViewBindings.findChildViewById<FrameLayout>(view, id)
                            if (topLayout != null) {
                                // The root is cast to LinearLayout here, so a layout with a
                                // different root type throws ClassCastException instead of
                                // returning a binding.
                                return FragmentDestoryCheckBinding(
                                    view as LinearLayout, checkView, editTextCodeView, getCodeView, phoneView,
                                    toolbar, topLayout
                                )
                            }
                        }
                    }
                }
            }
        }
        // A required child view is missing; report the id of the first one not found
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
