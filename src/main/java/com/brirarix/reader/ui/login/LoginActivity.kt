/*
 * Drives the login screen by binding the phone-login component and the third-party component to
 * views inside the activity layout, wiring their watchers and click listeners, and building the
 * tappable agreement text. WeChat login only opens WeChat; the authorization code comes back later
 * through BriraRixEvents.Wechat.authFlow and is passed to the phone-login component's
 * requestWechatLogin. The agreement checkbox gates WeChat login: while it is not activated,
 * LandingPrivateRuleDialog is shown with a source tag, and its fragment result either ticks the
 * checkbox ("login") or ticks it and starts WeChat login ("wechat"). Two nested listener classes
 * route component callbacks back into the activity.
 */
package com.brirarix.reader.ui.login

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityLoginBinding
import com.brirarix.reader.databinding.IncludePhoneLoginLayoutBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.login.component.LandingThirdLayoutComponent
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import com.brirarix.reader.ui.login.component.PrivacyPolicySpan
import com.brirarix.reader.ui.login.component.UserAgreementSpan
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.ad.ClickDispatcher2
import app.event.BriraRixEvents
import app.ui.callbacks.InsetsHandler
import app.sdk.TanxSdkManager.showDialogFragment
import display.setEdgeToEdgeBarsDefault
import flows.collectWithLifecycle
import input.HintTextWatcher
import input.PhoneFocusListener
import input.PhoneTextWatcher
import report.AuthReporter
import theme.isDarkMode
import toast.ToastUtil
import viewext.click
import views.applyImeEdge
import widget.bind

class LoginActivity : BaseActivity(R.layout.activity_login) {

    /**
     * Reads the first child of android.R.id.content, so the binding can be resolved only after the
     * layout given to BaseActivity is in the window; with no child the lookup throws instead of
     * binding a wrong view.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        ActivityLoginBinding.bind(rootView)
    }

    val binding: ActivityLoginBinding
        get() = bindingLazy.value

    /**
     * Built once on first access and shared by onCreate, setPrivacyPolicySpan, the fragment-result
     * listener and ThirdLoginListener, so all of them act on one component and its binding; NONE
     * mode has no locking, so access must stay on the main thread.
     */
    private val loginLayoutLazy = lazy(LazyThreadSafetyMode.NONE) {
        LoginLayoutComponent(listener = LoginActivityLayoutListener(activity = this@LoginActivity))
    }

    private val thirdLayoutLazy = lazy(LazyThreadSafetyMode.NONE) {
        LandingThirdLayoutComponent(
            listener = ThirdLoginListener(
                activity = this@LoginActivity,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bar icons are drawn light-style only in day mode, so they stay readable against the
        // background in both themes.
        window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.root.applyImeEdge(InsetsHandler(this, 2))

        val phoneLoginBinding = binding.landingLoginLayout
        with(loginLayoutLazy.value) {
            bind(phoneLoginBinding, this@LoginActivity)
        }

        // The non-null assertion relies on bind above having filled in the component's binding;
        // moving this before bind would throw.
        val loginLayoutBinding = loginLayoutLazy.value.binding!!
        loginLayoutBinding.run {
            phoneInput.requestFocus()
            phoneInput.addTextChangedListener(PhoneTextWatcher(loginLayoutLazy.value))
            phoneInput.onFocusChangeListener = PhoneFocusListener(loginLayoutLazy.value)
            hintView.addTextChangedListener(HintTextWatcher(loginLayoutLazy.value))
            phoneLoginButton.click(loginLayoutLazy.value.onPhoneLoginButtonClickListener)
            btnClearText.setOnClickListener(loginLayoutLazy.value.onClearButtonClickListener)
            wechatLoginButton.click(loginLayoutLazy.value.onWechatLoginButtonClickListener)
            agreeCheckBox.setOnClickListener(loginLayoutLazy.value.onAgreeCheckBoxClickListener)
            setPrivacyPolicySpan(binding = this)
            // Called after every listener is attached, so the checkbox starts in the component's
            // stored state.
            loginLayoutLazy.value.requestCheckBoxState()
        }
        // Sets the initial clear-button state from the current text: input "  " trims to empty and
        // hides the button, while "1" shows it.
        phoneLoginBinding.btnClearText.isVisible =
            !phoneLoginBinding.phoneInput.text?.trim().isNullOrEmpty()

        val thirdLoginBinding = binding.landingLoginThirdLayout
        with(thirdLayoutLazy.value) {
            bind(thirdLoginBinding, this@LoginActivity)
            thirdLoginBinding.thirdLoginButton.click(onThirdLoginButtonClickListener)
        }

        // Third-party login is only shown when a WeChat app id is configured
        thirdLoginBinding.root.isVisible = !TextUtils.isEmpty("")
        // Collection runs while the activity is at least CREATED, so an authorization result
        // delivered while WeChat is in front is still handled.
        BriraRixEvents.Wechat.authFlow.collectWithLifecycle(this, Lifecycle.State.CREATED) {
            // Only a successful authorization carries a code; a cancel or an error makes no
            // login request.
            if (it !is BriraRixEvents.Wechat.AuthResult.Success) return@collectWithLifecycle
            loginLayoutLazy.value.requestWechatLogin(wxCode = it.code)
        }

        binding.backView.setOnClickListener(ClickDispatcher2(this, 4))

        binding.tagView.bind(R.string.login_header_guide_text)
        // The key listened for is the same key the dialog result is read with, and the source
        // string is the one passed to LandingPrivateRuleDialog.newInstance.
        supportFragmentManager.setFragmentResultListener(
            "LandingPrivateRuleDialog.key",
            this@LoginActivity,
        ) { requestKey, result ->
            if (requestKey == "LandingPrivateRuleDialog.key") {
                result.getString("LandingPrivateRuleDialog.key")?.also { source ->
                    when (source) {
                        "login" -> {
                            // Coming from the phone-login path, agreeing only ticks the checkbox;
                            // the user still has to press a login button.
                            loginLayoutLazy.value.setAgreeCheckBoxState(isChecked = true)
                        }
                        "wechat" -> {
                            val loginLayoutBinding =
                                loginLayoutLazy.value.binding!!

                            // If the checkbox is already activated the result does nothing, so
                            // WeChat login is not started a second time.
                            if (!loginLayoutBinding.agreeCheckBox.isActivated) {
                                loginLayoutLazy.value.setAgreeCheckBoxState(isChecked = true)
                                loginWithWechat()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A sent request only means WeChat was opened. The authorization code arrives later through
     * BriraRixEvents.Wechat.authFlow. A missing WeChat app is reported as failed with result code -2.
     */
    private fun loginWithWechat() {
        // Stays false unless WeChat is installed and the request was sent, which is the only case
        // that skips the toast and the failure report.
        var result = false
        val wxApi = WXAPIFactory.createWXAPI(applicationContext, "")
        if (wxApi.isWXAppInstalled) {
            wxApi.registerApp("")
            val req = SendAuth.Req()
            // Asks WeChat for the user-info scope; the state value is sent along with the request
            // unchanged.
            req.scope = "snsapi_userinfo"
            req.state = "none"
            wxApi.sendReq(req)
            result = true
        }
        if (!result) {
            ToastUtil.showToast("还没有安装微信客户端")
            AuthReporter.report(
                loginMethod = "wechat",
                stepResult = "failed",
                resultCode = -2,
                resultMsg = "未安装微信客户端"
            )
        }
    }

    private fun setPrivacyPolicySpan(binding: IncludePhoneLoginLayoutBinding) {
        // A transparent highlight removes the pressed background over the link text, and the
        // movement method lets taps reach the spans.
        binding.agreementText.highlightColor = Color.TRANSPARENT
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        val agreementText = buildSpannedString {
            append("我已阅读并同意")
            // Both spans share the component and the day/night accent color, so only the two
            // bracketed titles are colored and tappable while the joining text stays plain.
            inSpans(
                PrivacyPolicySpan(
                    component = loginLayoutLazy.value,
                    color = ContextCompat.getColor(binding.agreementText.context, R.color.accent1_daynight)
                )
            ) {
                append("《隐私协议》")
            }
            append("和")
            inSpans(
                UserAgreementSpan(
                    component = loginLayoutLazy.value,
                    color = ContextCompat.getColor(binding.agreementText.context, R.color.accent1_daynight)
                )
            ) {
                append("《用户协议》")
            }
        }
        binding.agreementText.text = agreementText
    }

    /**
     * Keeps a reference to the activity so component callbacks can start screens, show dialogs and
     * finish it.
     */
    class LoginActivityLayoutListener(
        private val activity: LoginActivity,
    ) : LoginLayoutComponent.LoginLayoutListener {

        override fun onPrivacyPolicyClick() {
            SimpleWebViewActivity.Launcher.start(
                activity,
                "http://web.example/agreements/privacy.html",
            )
        }

        override fun onUserAgreementClick() {
            SimpleWebViewActivity.Launcher.start(
                activity,
                "http://web.example/agreements/user.html",
            )
        }

        /**
         * Tags the dialog with "login", so agreeing in it only ticks the checkbox through the
         * fragment-result listener.
         */
        override fun onPrivateRuleClick() {
            showDialogFragment(
                LandingPrivateRuleDialog.newInstance("login"),
                LandingPrivateRuleDialog::class.java,
                activity.supportFragmentManager,
                false,
            )
        }

        /**
         * RESULT_OK tells the starting screen the login flow completed before the activity closes.
         */
        override fun onFinishRequested() {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    class ThirdLoginListener(
        private val activity: LoginActivity,
    ) : LandingThirdLayoutComponent.ThirdLayoutListener {

        override fun onThirdLoginClick() {
            val loginLayoutBinding =
                activity.loginLayoutLazy.value.binding!!

            // Checks the activated state, the same flag the fragment-result listener tests, not
            // the checked state; until it is set, WeChat login waits for agreement in the dialog
            // tagged "wechat".
            if (!loginLayoutBinding.agreeCheckBox.isActivated) {
                showDialogFragment(
                    LandingPrivateRuleDialog.newInstance("wechat"),
                    LandingPrivateRuleDialog::class.java,
                    activity.supportFragmentManager,
                    false,
                )
            } else {
                activity.loginWithWechat()
            }
        }
    }
}
