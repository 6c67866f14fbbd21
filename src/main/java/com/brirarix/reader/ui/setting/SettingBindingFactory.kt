/*
 * Builds the view binding for the fragment_setting layout from its inflated root. It looks up 21
 * child views by id, one after another, and passes 20 of them, together with the root, to the
 * FragmentSettingBinding constructor. Each lookup sits inside the null check of the one before it,
 * so the first missing view ends the chain and control falls through to the single error exit. The
 * variable id is rewritten before every lookup, which lets that exit name the view that was not
 * found. The root must be a LinearLayout, or the cast at construction fails.
 */
package com.brirarix.reader.ui.setting

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.materialswitch.MaterialSwitch
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSettingBinding
import com.brirarix.theme.button.KmStateButton
import com.brirarix.theme.cards.CardFrameLayout

// 从 fragment_setting 布局的根视图创建视图绑定
object SettingBindingFactory : (View) -> FragmentSettingBinding {
    /**
     * Call this with the root of the inflated fragment_setting layout. It returns a binding with
     * every view set, or it throws; it never returns a binding that holds a null view. Each
     * findChildViewById call takes its view type from the declared type of the variable it is
     * assigned to.
     */
    override fun invoke(view: View): FragmentSettingBinding {
        // These nullable vals are declared without values, and each is assigned once inside its
        // own branch. They can be passed to the constructor only because the return sits at the
        // innermost level, where every one has been set and smart-cast to non-null.
        val aboutLayout: CardFrameLayout?
        val accountSafeView: CardFrameLayout?
        val checkUpdateLayout: CardFrameLayout?
        val debugLayout: CardFrameLayout?
        val greenModeView: CardFrameLayout?
        val logoutLayout: CardFrameLayout?
        val notifyLayout: CardFrameLayout?
        val notifyView: KmStateButton?
        val permissionLayout: CardFrameLayout?
        val personalizedRecommendLayout: CardFrameLayout?
        val personalizedRecommendSwitch: MaterialSwitch?
        val signTipLayout: CardFrameLayout?
        val signTipSwitch: MaterialSwitch?
        val themeLayout: CardFrameLayout?
        val themesSwitch: MaterialSwitch?
        val thirdSharedInventoryLayout: CardFrameLayout?
        val toolbar: MaterialToolbar?
        val topLayout: FrameLayout?
        val tvAbout: TextView?
        val userInfoCollection: CardFrameLayout?
        var id = R.id.about_layout
        // findChildViewById searches below the root, not the root itself. The order of these
        // lookups decides which view is reported when several are missing, because only the first
        // one reached is named.
        aboutLayout = ViewBindings.findChildViewById(view, id)
        if (aboutLayout != null) {
            id = R.id.account_safe__view
            accountSafeView = ViewBindings.findChildViewById(view, id)
            if (accountSafeView != null) {
                id = R.id.check_update_layout
                checkUpdateLayout = ViewBindings.findChildViewById(view, id)
                if (checkUpdateLayout != null) {
                    // content_layout must be present, but it is only compared with null; it is
                    // never stored or passed on. If it is missing from the layout, this factory
                    // still throws and names content_layout.
                    id = R.id.content_layout
                    // An explicit type argument is needed here because no variable is assigned, so
                    // nothing else fixes the generic type.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                        id = R.id.debug_layout
                        debugLayout = ViewBindings.findChildViewById(view, id)
                        if (debugLayout != null) {
                            id = R.id.green_mode_view
                            greenModeView = ViewBindings.findChildViewById(view, id)
                            if (greenModeView != null) {
                                id = R.id.logout_layout
                                logoutLayout = ViewBindings.findChildViewById(view, id)
                                if (logoutLayout != null) {
                                    id = R.id.notify_layout
                                    notifyLayout = ViewBindings.findChildViewById(view, id)
                                    if (notifyLayout != null) {
                                        id = R.id.notify_view
                                        // notify_view is the only KmStateButton in the chain.
                                        // SettingFragment sets its text from the stored recommend
                                        // count.
                                        notifyView = ViewBindings.findChildViewById(view, id)
                                        if (notifyView != null) {
                                            id = R.id.permission_layout
                                            permissionLayout = ViewBindings.findChildViewById(view, id)
                                            if (permissionLayout != null) {
                                                id = R.id.personalized_recommend_layout
                                                personalizedRecommendLayout = ViewBindings.findChildViewById(view, id)
                                                if (personalizedRecommendLayout != null) {
                                                    id = R.id.personalized_recommend_switch
                                                    // The three MaterialSwitch lookups
                                                    // (personalized_recommend_switch, sign_tip_switch
                                                    // and themes_switch) are separate from their row
                                                    // layouts, and both each row and its switch are
                                                    // required.
                                                    personalizedRecommendSwitch = ViewBindings.findChildViewById(view, id)
                                                    if (personalizedRecommendSwitch != null) {
                                                        id = R.id.sign_tip_layout
                                                        signTipLayout = ViewBindings.findChildViewById(view, id)
                                                        if (signTipLayout != null) {
                                                            id = R.id.sign_tip_switch
                                                            signTipSwitch = ViewBindings.findChildViewById(view, id)
                                                            if (signTipSwitch != null) {
                                                                id = R.id.theme_layout
                                                                themeLayout = ViewBindings.findChildViewById(view, id)
                                                                if (themeLayout != null) {
                                                                    id = R.id.themes_switch
                                                                    themesSwitch = ViewBindings.findChildViewById(view, id)
                                                                    if (themesSwitch != null) {
                                                                        id = R.id.third_shared_inventory_layout
                                                                        thirdSharedInventoryLayout = ViewBindings.findChildViewById(view, id)
                                                                        if (thirdSharedInventoryLayout != null) {
                                                                            id = R.id.toolbar
                                                                            // The toolbar is required like any other child, and
                                                                            // the root is still cast to LinearLayout below.
                                                                            toolbar = ViewBindings.findChildViewById(view, id)
                                                                            if (toolbar != null) {
                                                                                id = R.id.top_layout
                                                                                // top_layout is the only plain FrameLayout in the
                                                                                // chain. If a view of another class sits under any
                                                                                // of these ids, the cast at assignment fails with a
                                                                                // ClassCastException instead of reaching the error
                                                                                // exit.
                                                                                topLayout = ViewBindings.findChildViewById(view, id)
                                                                                if (topLayout != null) {
                                                                                    id = R.id.tv_about
                                                                                    // tv_about is the TextView whose text
                                                                                    // SettingFragment builds from two string resources.
                                                                                    tvAbout = ViewBindings.findChildViewById(view, id)
                                                                                    if (tvAbout != null) {
                                                                                        id = R.id.user_info_collection
                                                                                        // user_info_collection is the last lookup, so
                                                                                        // entering its branch means all 21 views were found.
                                                                                        userInfoCollection = ViewBindings.findChildViewById(view, id)
                                                                                        if (userInfoCollection != null) {
                                                                                            // Arguments are positional and follow the order of
                                                                                            // the constructor's parameters. Two arguments of the
                                                                                            // same type, such as two CardFrameLayout rows, could
                                                                                            // be swapped without a compile error but would bind
                                                                                            // the wrong views.
                                                                                            return FragmentSettingBinding(
                                                                                                view as LinearLayout,
                                                                                                aboutLayout,
                                                                                                accountSafeView,
                                                                                                checkUpdateLayout,
                                                                                                debugLayout,
                                                                                                greenModeView,
                                                                                                logoutLayout,
                                                                                                notifyLayout,
                                                                                                notifyView,
                                                                                                permissionLayout,
                                                                                                personalizedRecommendLayout,
                                                                                                personalizedRecommendSwitch,
                                                                                                signTipLayout,
                                                                                                signTipSwitch,
                                                                                                themeLayout,
                                                                                                themesSwitch,
                                                                                                thirdSharedInventoryLayout,
                                                                                                toolbar,
                                                                                                topLayout,
                                                                                                tvAbout,
                                                                                                userInfoCollection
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
        // This line is reached only when some lookup returned null, and id still holds that
        // lookup's id. For example, if every view up to notify_view is found but permission_layout
        // is not, getResourceName gives a name of the form package:id/permission_layout.
        val resourceName = view.resources.getResourceName(id)
        // The exception is thrown instead of returning, so callers never receive a partly bound
        // result.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
