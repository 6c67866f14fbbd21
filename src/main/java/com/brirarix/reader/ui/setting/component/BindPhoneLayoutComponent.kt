/*
 * Drives a bind-phone form; init must run before anything else. init attaches the bindphone
 * watchers, builds the agreement text with two links, and sets submit's first state. submit opens
 * the private-rule dialog until the agreement is given. onPrivateRuleResult marks it given and
 * submits again. A submit sends phone, code and the account token to bindNewPhone, then exits the
 * page on success or toasts the message on failure.
 */
package com.brirarix.reader.ui.setting.component

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import account.AccountManager
import app.ad.ViewClickListener
import bindphone.ButtonStateWatcher
import bindphone.ClearButtonFocusListener
import bindphone.PhoneTextWatcher
import bindphone.RequestCodeJob
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.databinding.IncludeBindPhoneLayoutBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil
import android.text.style.ClickableSpan
import android.view.View

/** The bind-phone form: phone, code, agreement tick and submit, with the bindphone helpers attached. */
class BindPhoneLayoutComponent(private val callback: AgreementCallback) {

    interface AgreementCallback {
        fun openPrivacyPolicy()
        fun openUserAgreement()
        fun openPrivateRuleDialog()
        fun exitPage()
    }

    /**
     * lateinit, so calling getPhone or updateState before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: IncludeBindPhoneLayoutBinding
    lateinit var lifecycleOwner: LifecycleOwner
    var countdownJob: Job? = null
    /**
     * Stays false until onPrivateRuleResult; submit checks it before making any request.
     */
    var isAgreed = false

    fun loginBinding() = binding

    fun init(binding: IncludeBindPhoneLayoutBinding, owner: LifecycleOwner) {
        this.binding = binding
        lifecycleOwner = owner
        binding.etPhone.addTextChangedListener(PhoneTextWatcher(this))
        binding.etPhone.onFocusChangeListener = ClearButtonFocusListener(this)
        binding.etCode.addTextChangedListener(ButtonStateWatcher(this))
        binding.btnClearText.setOnClickListener { binding.etPhone.setText("") }
        binding.btnCaptcha.setOnClickListener {
            // Disabled before the coroutine starts, so repeated taps launch only one job. Nothing
            // in this class enables it again.
            it.isEnabled = false
            owner.lifecycleScope.launch { RequestCodeJob(getPhone(), this@BindPhoneLayoutComponent).run() }
        }
        binding.ivAgreement.setOnClickListener(ViewClickListener(this, 20))
        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.text = buildSpannedString {
            append("我已阅读并同意")
            inSpans(link { callback.openUserAgreement() }) { append("《用户协议》") }
            append("和")
            inSpans(link { callback.openPrivacyPolicy() }) { append("《隐私政策》") }
        }
        binding.btnSubmit.setOnClickListener { submit() }
        // Sets submit for the fields' current text, before any edit.
        updateState()
    }

    /** The phone as typed, without the spaces of its "xxx xxxx xxxx" form. */
    fun getPhone(): String = binding.etPhone.text?.toString()?.replace(" ", "").orEmpty()

    /** Submit is enabled with an 11-digit (or +) phone and a code. */
    fun updateState() {
        // matches needs the whole string to fit one alternative: "13812345678" passes,
        // "+8613812345678" passes with 13 digits after the +, and the ten-digit "1381234567"
        // fails.
        binding.btnSubmit.isEnabled = getPhone().matches(PHONE) && !binding.etCode.text.isNullOrBlank()
    }

    /** The private-rule dialog was agreed to: the tick is set and the binding goes on. */
    fun onPrivateRuleResult(result: Bundle) {
        isAgreed = true
        binding.ivAgreement.isActivated = true
        // Goes straight on to submit, without another tap.
        submit()
    }

    private fun submit() {
        if (!isAgreed) return callback.openPrivateRuleDialog()
        // With no signed-in account the token is empty, and the request is still sent.
        val params = hashMapOf<String, Any>(
            "phone" to getPhone(),
            "code" to binding.etCode.text.toString().trim(),
            "token" to AccountManager.instance.currentAccount()?.token.orEmpty(),
        )
        // Runs in the owner's lifecycle scope, so it is cancelled when the owner is destroyed and
        // neither result branch runs.
        lifecycleOwner.lifecycleScope.launch {
            when (val result = RepositoryProvider.userApi().bindNewPhone(params)) {
                is HttpResult.Success -> callback.exitPage()
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }

    private fun link(onClick: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }

    private companion object {
        val PHONE = Regex("^[1]\\d{10}|[+]\\d{8,19}$")
    }
}
