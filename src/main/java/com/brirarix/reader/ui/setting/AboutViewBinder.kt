/*
 * Builds the about screen's view binding from an already inflated root by looking up each required
 * child by id. The lookups run in a fixed order, and each one runs only if every earlier one found
 * its view, so the first missing view ends the chain. When all are found, the root and the found
 * views go into FragmentAboutBinding. Otherwise a NullPointerException naming the missing id is
 * thrown. AboutFragment passes this object to its viewBinding delegate.
 */
package com.brirarix.reader.ui.setting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentAboutBinding
import com.brirarix.theme.cards.CardFrameLayout

object AboutViewBinder : (View) -> FragmentAboutBinding {
    override fun invoke(view: View): FragmentAboutBinding {
        // id always holds the id currently being looked up, so when a lookup fails and control
        // falls out of the nested ifs, it still names that view. For example, if agreement_layout
        // is found but credential_layout is not, the message reports credential_layout.
        var id = R.id.agreement_layout
        val agreementLayout = ViewBindings.findChildViewById<CardFrameLayout>(view, id)
        if (agreementLayout != null) {
            id = R.id.credential_layout
            val credentialLayout = ViewBindings.findChildViewById<CardFrameLayout>(view, id)
            if (credentialLayout != null) {
                id = R.id.phone_number_view
                // This lookup only tests for presence, but a missing phone_number_view still ends
                // the chain, and its id is the one reported.
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    id = R.id.privacy_layout
                    val privacyLayout = ViewBindings.findChildViewById<CardFrameLayout>(view, id)
                    if (privacyLayout != null) {
                        id = R.id.tel_area
                        val telArea = ViewBindings.findChildViewById<LinearLayout>(view, id)
                        if (telArea != null) {
                            id = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                            if (toolbar != null) {
                                id = R.id.tv_copyright
                                val tvCopyright = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvCopyright != null) {
                                    id = R.id.version_view
                                    val versionView = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (versionView != null) {
                                        // The root is cast to LinearLayout, so a layout whose root
                                        // has another type fails here with ClassCastException
                                        // rather than the missing-view exception.
                                        return FragmentAboutBinding(
                                            view as LinearLayout, agreementLayout, credentialLayout, privacyLayout,
                                            telArea, toolbar, tvCopyright, versionView
                                        )
                                    }
                                }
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
