/*
 * Hosts a phone-binding screen. It sets up edge-to-edge bars and the top inset, then hands the
 * landing login layout to a BindPhoneLayoutComponent that drives the form. The component calls
 * back through AgreementListener to open the agreement pages, show the private-rule dialog or
 * exit. The dialog's answer comes back as a fragment result on the parent manager and is passed
 * back to the component, which closes that loop.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.ad.ClickDispatcher2
import app.event.BriraRixEvents
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBindPhoneChangeBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import app.sdk.TanxSdkManager.showDialogFragment
import coroutine.AppScope
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import kotlinx.coroutines.launch
import theme.isDarkMode
import views.applyWindowInsets

class BindPhoneChangeFragment : BaseFragment(R.layout.fragment_bind_phone_change) {

    val binding by viewBinding(FragmentBindPhoneChangeBinding::bind)

    /**
     * Built on first access from onViewCreated. NONE skips locking, so it must only be touched
     * from the main thread. The same instance outlives view recreation, and init is called again
     * with each new view and viewLifecycleOwner.
     */
    private val layoutComponent by lazy(LazyThreadSafetyMode.NONE) {
        BindPhoneLayoutComponent(AgreementListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        // Pads only the top layout, by the top inset, so its content clears the top system bar;
        // the other edges are left as they are.
        binding.root.applyWindowInsets { insets ->
            binding.topLayout.updatePadding(top = insets.top)
        }
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher2(this, 14))

        val landingLayout = binding.landingLoginLayout
        layoutComponent.init(landingLayout, viewLifecycleOwner)
        // The clear button is only shown while a phone number has been typed
        landingLayout.btnClearText.isVisible =
            (landingLayout.etPhone.text?.trim()?.toString() ?: "").isNotEmpty()

        // Registered on parentFragmentManager because openPrivateRuleDialog shows the dialog on
        // that same manager. The listener is tied to the fragment's lifecycle, not the view's, and
        // registering again for this key replaces the earlier listener.
        parentFragmentManager.setFragmentResultListener("LandingPrivateRuleDialog.key", this) { _, result ->
            layoutComponent.onPrivateRuleResult(result)
        }
    }

    /**
     * Holds the fragment so each callback can reach its context, activity and manager;
     * requireContext and requireActivity throw if a callback runs after the fragment has detached.
     */
    class AgreementListener(@JvmField val fragment: BindPhoneChangeFragment) : BindPhoneLayoutComponent.AgreementCallback {

        override fun openPrivacyPolicy() {
            SimpleWebViewActivity.Launcher.start(
                fragment.requireContext(),
                "http://reader-web.example/agreements/privacy.html"
            )
        }

        override fun openUserAgreement() {
            SimpleWebViewActivity.Launcher.start(
                fragment.requireContext(),
                "http://reader-web.example/agreements/user.html"
            )
        }

        override fun openPrivateRuleDialog() {
            showDialogFragment(
                LandingPrivateRuleDialog.newInstance("bind"),
                LandingPrivateRuleDialog::class.java,
                fragment.parentFragmentManager,
                false
            )
        }

        override fun exitPage() {
            // Emitted on AppScope so the emission is not cancelled by finish() tearing down this
            // fragment's scopes.
            AppScope.launch { BriraRixEvents.Account.bindPhoneChangeFlow.emit(Unit) }
            fragment.requireActivity().finish()
        }
    }

    companion object
}
