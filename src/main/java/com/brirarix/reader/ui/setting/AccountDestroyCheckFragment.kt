/*
 * Runs the code check step of account deletion for the phone number passed in the arguments under
 * bundle_text. It shows the number and puts focus and the keyboard on the code field. The
 * send-code and check buttons are wired to listeners that receive this fragment and the number. A
 * text watcher on the code field and a collector on the account cancellation event flow also
 * receive the fragment. updateSubmitState keeps the check button enabled only while the field
 * holds a non-blank code.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.event.BriraRixEvents
import app.settings.ui.AccountDestroyFinishCollector
import app.settings.ui.AccountDestroyTextWatcher
import app.settings.ui.SendCodeClickListener
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseFragment
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import flows.collectWithLifecycle
import kotlinx.coroutines.Job
import handlers.CheckClickListener
import insets.DecorInsetsListener
import theme.isDarkMode
import viewext.click
import viewext.showKeyboard
import views.applyImeEdge

class AccountDestroyCheckFragment : BaseFragment(R.layout.fragment_destory_check) {
    val binding by viewBinding(AccountDestroyCheckViewBinder)
    var timerJob: Job? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireNotNull throws IllegalArgumentException when the key is absent, and
        // requireArguments throws when there are no arguments at all.
        val phoneNumber = requireNotNull(requireArguments().getString("bundle_text"))
        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.apply {
            root.applyImeEdge(DecorInsetsListener(this@AccountDestroyCheckFragment, 3))
            toolbar.setNavigationOnClickListener {
                activity?.finish()
            }
            getCodeView.click(SendCodeClickListener(this@AccountDestroyCheckFragment, phoneNumber))
            checkView.setOnClickListener(CheckClickListener(7, this@AccountDestroyCheckFragment, phoneNumber))
            editTextCodeView.apply {
                // Focus is requested before the keyboard is shown, so the code field is the
                // focused view when it opens.
                requestFocus()
                showKeyboard(requireActivity().window)
                addTextChangedListener(AccountDestroyTextWatcher(this@AccountDestroyCheckFragment))
            }
            BriraRixEvents.Account.cancelAccountChangeFlow.collectWithLifecycle(
                viewLifecycleOwner,
                Lifecycle.State.CREATED,
                AccountDestroyFinishCollector(this@AccountDestroyCheckFragment)
            )

            phoneView.text = phoneNumber
        }
        // Called once after setup so the check button starts disabled while the field is empty.
        updateSubmitState()
    }

    fun updateSubmitState() {
        // Trimming first means whitespace alone does not count: "  " trims to empty and disables
        // the button, while " 1234 " trims to 1234 and enables it. Null text is treated as empty.
        val code = binding.editTextCodeView.text?.trim()?.toString() ?: ""
        val isCodeEmpty = code.isEmpty()
        binding.checkView.isEnabled = !isCodeEmpty
    }

    companion object
}
