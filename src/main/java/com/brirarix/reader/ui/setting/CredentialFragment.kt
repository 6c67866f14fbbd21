/*
 * Shows a credential screen whose only runtime work is writing a fixed licence text into the
 * tvNetworkart view once the view exists.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentCredentialBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding

class CredentialFragment : BaseFragment(R.layout.fragment_credential) {

    private val binding by viewBinding(FragmentCredentialBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set in code, so it replaces whatever text the layout declares for this view.
        binding.tvNetworkart.text = "网络文化经营许可证：辽网文（2024）0361-058号"
    }

    companion object
}
