/*
 * Verifies a code sent to the currently bound phone before that phone may be changed. The number
 * arrives as the "bundle_text" argument, is masked for display, and is passed with the typed code
 * to sharedViewModel.bindPhoneChangeCheck. The check button is enabled only while the code field
 * holds non-blank text. The success screen is reached only when bindPhoneChangeFlow emits, not
 * directly on click.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBindPhoneChangeCheckBinding
import com.brirarix.reader.ui.base.BaseFragment
import app.ad.ClickDispatcher
import app.event.BriraRixEvents
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import flows.collectWithLifecycle
import theme.isDarkMode
import viewext.click
import viewext.showKeyboard
import views.applyWindowInsets
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BindPhoneChangeCheckFragment : BaseFragment(R.layout.fragment_bind_phone_change_check) {

  private val binding by viewBinding(FragmentBindPhoneChangeCheckBinding::bind)
  /**
   * Holds the job returned by the send-code call. A null return leaves any earlier job in place.
   */
  private var sendCodeJob: Job? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Throws if arguments are missing or lack the number.
    val phoneNumber = requireNotNull(requireArguments().getString("bundle_text"))
    with(requireActivity().window) {
      setEdgeToEdgeBarsDefault(0, !resources.isDarkMode)
    }
    binding.root.applyWindowInsets { insets ->
      binding.topLayout.updatePadding(top = insets.top)
    }

    with(binding) {
      toolbar.setNavigationOnClickListener(ClickDispatcher(this@BindPhoneChangeCheckFragment, 16))
      checkView.setOnClickListener {
        // 验证验证码
        lifecycleScope.launch {
          val code = editTextCodeView.text.toString().trim()
          sharedViewModel.bindPhoneChangeCheck(phoneNumber, code)
        }
      }
      getCodeView.click {
        sharedViewModel.sendPhoneCode(phoneNumber, 1)?.let {
          sendCodeJob = it
        }
      }
    }

    // Only 11-character numbers are masked: "12345678901" gives "123" and "8901", shown as "123
    // **** 8901". Other lengths are shown unchanged.
    val phoneText = if (phoneNumber.length == 11) {
      val begin = phoneNumber.substring(0, 3)
      val end = phoneNumber.substring(7)
      "$begin **** $end"
    } else {
      phoneNumber
    }
    binding.phoneView.text = phoneText

    val editText = binding.editTextCodeView
    editText.requestFocus()
    editText.showKeyboard(requireActivity().window)
    // Re-evaluated on every edit. The call at the end of onViewCreated sets the initial state.
    editText.doAfterTextChanged { updateSubmitState() }

    BriraRixEvents.Account.bindPhoneChangeFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
      findNavController().navigate(R.id.bind_phone_change_success)
    }

    updateSubmitState()
  }


  private fun updateSubmitState() {
    // Trimmed, so a field holding only spaces keeps the button disabled.
    val text = binding.editTextCodeView.text?.trim()
    binding.checkView.isEnabled = !text.isNullOrEmpty()
  }

  companion object

}
