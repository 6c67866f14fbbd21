/*
 * Shows the privacy terms with agree and refuse buttons. The agreement version is written before
 * register runs on the activity-scoped view model, because register reads that value to decide
 * whether to start the ad SDK.
 */
package com.brirarix.reader.welcome

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentWelcomePrivacyBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import storage.KvStore

/** The privacy consent of a first start: agreeing registers and goes on, refusing leaves the app. */
class WelcomePrivacyFragment : BaseFragment(R.layout.fragment_welcome_privacy) {

    private val binding by viewBinding(FragmentWelcomePrivacyBinding::bind)
    private val viewModel by activityViewModels<WelcomeViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.agreeButton.setOnClickListener {
            KvStore.mmkv.putInt("privacy_confirm_version", 1)
            viewModel.register()
        }
        binding.refuseButton.setOnClickListener {
            // Records when the user refused, then closes the activity without registering.
            KvStore.mmkv.putLong("privacydialog_disagree_key", System.currentTimeMillis())
            requireActivity().finish()
        }
    }
}
