package com.brirarix.reader.ui.login.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ad.ClickDispatcher
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding

/**
 * Asks to agree to the user agreement and privacy policy before a login or binding goes on.
 * Agreeing posts "LandingPrivateRuleDialog.key" carrying the source that asked ("login", "wechat", "bind").
 */
class LandingPrivateRuleDialog : AppCompatDialogFragment(R.layout.dialog_confirm) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        binding.messageView.setText(R.string.private_rule_message)
        binding.confirmView.text = "同意并继续"
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 7))
        binding.confirmView.setOnClickListener {
            setFragmentResult(KEY, bundleOf(KEY to requireArguments().getString(KEY)))
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY = "LandingPrivateRuleDialog.key"

        fun newInstance(source: String) = LandingPrivateRuleDialog().apply { arguments = bundleOf(KEY to source) }
    }
}
