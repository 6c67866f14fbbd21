/*
 * Builds the deletion notice screen's binding from an inflated root. It finds six required
 * children in a fixed order, and each lookup runs only if the earlier ones succeeded. On success,
 * the root and the found views are returned as FragmentAccountDestoryBinding for
 * AccountDestoryFragment. If any view is missing, it throws a NullPointerException naming the
 * first missing id.
 */
package com.brirarix.reader.ui.setting

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentAccountDestoryBinding
import com.brirarix.theme.button.KmStateButton

object AccountDestoryViewBinder : (View) -> FragmentAccountDestoryBinding {
    override fun invoke(view: View): FragmentAccountDestoryBinding {
        // id is updated before every lookup, so when the nesting is left early it still holds the
        // id of the view that was not found. For example, it holds web_view when every other view
        // exists.
        var id = R.id.done_view
        val doneView = ViewBindings.findChildViewById<KmStateButton>(view, id)
        if (doneView != null) {
            id = R.id.privacy_checkbox
            val privacyCheckbox = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (privacyCheckbox != null) {
                id = R.id.privacy_layout
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                    id = R.id.privacy_view
                    val privacyView = ViewBindings.findChildViewById<KmStateButton>(view, id)
                    if (privacyView != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                        if (toolbar != null) {
                            id = R.id.web_view
                            val webView = ViewBindings.findChildViewById<WebView>(view, id)
                            if (webView != null) {
                                // The root must be a LinearLayout, and any other root type fails
                                // this cast with ClassCastException.
                                return FragmentAccountDestoryBinding(
                                    view as LinearLayout, doneView, privacyCheckbox, privacyView, toolbar, webView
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
