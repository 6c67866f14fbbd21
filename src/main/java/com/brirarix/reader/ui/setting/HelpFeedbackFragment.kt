/*
 * Collects a feedback message and a phone number, enables submit only when both are filled and the
 * number matches the accepted formats, and posts them through the user API. Text watchers on both
 * fields are built with this fragment, and updateSubmitState is public so the submit state can be
 * re-evaluated from outside. phoneNumber feeds both the check and the request, so both see the
 * same space-free number. A refund entry is shown only for qualifying VIP info and opens the
 * refund page.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.settings.ui.ContentWatcher
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentHelpFeedbackBinding
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.vip.refund.VipRefundFragment
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import theme.isDarkMode
import vip.VipInfoHolder
import views.applyImeEdge
import leaderboard.InsetsApplier
import java.util.regex.Pattern

class HelpFeedbackFragment : BaseFragment(R.layout.fragment_help_feedback) {

    val binding by viewBinding(FragmentHelpFeedbackBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.root.applyImeEdge(InsetsApplier(this, 4))
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.submitView.setOnClickListener { submitFeedback() }
        // Read once when the view is created, so later changes to the VIP info do not toggle the
        // refund rows.
        val vipInfo = VipInfoHolder.vipInfo.value
        // Refunds are only offered to VIP type 1 with a positive amount
        val refundAvailable =
            vipInfo != null && vipInfo.vipType == 1 && vipInfo.payAmount > 0
        binding.refundArea.isVisible = refundAvailable
        binding.cardTitleOther.isVisible = refundAvailable
        binding.refundLayout.setOnClickListener { openRefundPage() }
        binding.editTextView.run {
            requestFocus()
            // Caps the message at 200 characters; this assignment replaces any filters the layout
            // set on the field.
            filters = arrayOf(InputFilter.LengthFilter(200))
            addTextChangedListener(ContentWatcher(this@HelpFeedbackFragment))
        }
        binding.editPhoneView.addTextChangedListener(ContentWatcher(this))
        // Run once up front so the button reflects the initial fields before any typing.
        updateSubmitState()
    }

    /**
     * Does no validation of its own and relies on submitView being enabled only after
     * updateSubmitState passed. Content is trimmed, and the number is read through phoneNumber, so
     * spaces inside it are dropped.
     */
    private fun submitFeedback() {
        val content = binding.editTextView.text?.trim()?.toString().orEmpty()
        // Runs in the view's lifecycle scope, so leaving the screen cancels the request, and no
        // toast or back navigation follows.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = RepositoryProvider.userApi().reportIssue(phoneNumber, content)) {
                is HttpResult.Success -> {
                    ToastUtil.show("提交成功，感谢您的反馈")
                    // Goes back through the activity's back dispatcher, not through the nav
                    // controller that the toolbar uses.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }

    private fun openRefundPage() {
        FragmentLauncher.startFragment(requireContext(), VipRefundFragment::class.java.name, BaseActivity.emptyArgs(), null)
    }

    fun updateSubmitState() {
        val isContentOk = (binding.editTextView.text?.trim()?.toString() ?: "").isNotEmpty()
        val isPhoneOk = (binding.editPhoneView.text?.trim()?.toString() ?: "").isNotEmpty()
        // Mainland mobile number or international number with a leading '+'
        // matches() needs the whole string to match. "13812345678" passes as 1 plus 10 digits.
        // "+8613812345678" passes as + plus 13 digits, within 8–19.
        val isMobilePhoneOk = Pattern.matches("^[1]\\d{10}|[+]\\d{8,19}$", phoneNumber)
        // "138 1234 5678" loses its spaces in phoneNumber and passes as 13812345678, while "+86
        // 12" becomes "+8612" and fails because it has fewer than 8 digits after the '+'.
        val isSubmit = isContentOk && isPhoneOk && isMobilePhoneOk
        binding.submitView.isEnabled = isSubmit
    }

    /**
     * 编辑完成的手机号
     */
    val phoneNumber: String
        get() {
            // Trims the ends, then removes every inner plain space; tabs or other whitespace
            // inside the number stay.
            val phoneNumber = binding.editPhoneView.text?.trim()?.toString() ?: ""
            return if (phoneNumber.isNotEmpty()) {
                phoneNumber.replace(" ", "")
            } else phoneNumber
        }

    companion object
}
