package com.brirarix.reader.ui.login.component

import account.AccountManager
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ad.ViewClickListener
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.IncludePhoneLoginLayoutBinding
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.ui.base.BaseContract
import com.jeremyliao.liveeventbus.LiveEventBus
import config.AppConfig
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil

/**
 * The phone login form: phone, code, the agreement tick and the login button. The first press
 * asks the server to text a code, the next one logs in with it; either needs the tick.
 */
class LoginLayoutComponent(val listener: LoginLayoutListener) : BaseContract.ComponentBinding<IncludePhoneLoginLayoutBinding>() {

    interface LoginLayoutListener {
        fun onPrivacyPolicyClick()
        fun onUserAgreementClick()
        fun onPrivateRuleClick()
        fun onFinishRequested()
    }

    private var owner: LifecycleOwner? = null

    override fun bind(binding: IncludePhoneLoginLayoutBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        this.owner = owner
    }

    val onPhoneLoginButtonClickListener: (View) -> Unit = {
        val binding = binding!!
        val code = binding.hintView.text?.trim()?.toString().orEmpty()
        when {
            !binding.agreeCheckBox.isActivated -> listener.onPrivateRuleClick()
            code.isEmpty() -> launch { sendCode() }
            else -> launch { loginByPhone(code) }
        }
    }

    val onClearButtonClickListener = ViewClickListener(this, 8)

    /** The WeChat entry of the form goes the way of the third-party row (tick check, then WeChat). */
    val onWechatLoginButtonClickListener: (View) -> Unit = {
        it.rootView.findViewById<View>(R.id.third_login_button)?.performClick()
    }

    val onAgreeCheckBoxClickListener = View.OnClickListener {
        setAgreeCheckBoxState(!binding!!.agreeCheckBox.isActivated)
    }

    /** The phone as typed, without the spaces of its "xxx xxxx xxxx" form. */
    fun getPhone(): String = binding?.phoneInput?.text?.toString()?.replace(" ", "").orEmpty()

    /** The login button works with a valid phone; its word says what the press does. */
    fun updateState() {
        val binding = binding ?: return
        binding.phoneLoginButton.isEnabled = getPhone().matches(PHONE)
        binding.phoneLoginButton.text = if (binding.hintView.text.isNullOrBlank()) "获取验证码" else "登录"
    }

    /** Shows the tick as the state of the agreement and the login button as the form allows. */
    fun requestCheckBoxState() {
        setAgreeCheckBoxState(binding!!.agreeCheckBox.isActivated)
    }

    fun setAgreeCheckBoxState(isChecked: Boolean) {
        binding!!.agreeCheckBox.isActivated = isChecked
        updateState()
    }

    /** WeChat returned a code: the server logs in with it. */
    fun requestWechatLogin(wxCode: String) = launch {
        login(RepositoryProvider.userApi().loginByOauth(hashMapOf("code" to wxCode, "platform" to "wechat", "udid" to AppConfig.getUdid())))
    }

    private suspend fun sendCode() {
        when (val result = RepositoryProvider.userApi().sendVerificationCode(getPhone(), "login")) {
            is HttpResult.Success -> ToastUtil.show("验证码已发送")
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }

    private suspend fun loginByPhone(code: String) =
        login(RepositoryProvider.userApi().loginByPhone(hashMapOf("phone" to getPhone(), "code" to code, "udid" to AppConfig.getUdid())))

    /** A login the server accepted keeps the account, tells the pages and ends the screen. */
    private fun login(result: HttpResult<UserAccountBean>) {
        when (result) {
            is HttpResult.Success -> {
                AccountManager.instance.save(result.data)
                LiveEventBus.get<UserAccountBean>("account_changed").post(result.data)
                listener.onFinishRequested()
            }
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }

    private fun launch(block: suspend () -> Unit) {
        owner?.lifecycleScope?.launch { block() }
    }

    private companion object {
        val PHONE = Regex("^[1]\\d{10}|[+]\\d{8,19}$")
    }
}
