/*
 * Requests a bind_phone verification code for the given phone and reacts on the component: failure
 * re-enables the button with a retry label, success disables it and starts a fresh countdown.
 */
package bindphone

import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import repository.RepositoryProvider

class RequestCodeJob(
    val phone: String,
    val component: BindPhoneLayoutComponent
) {
    suspend fun run() {
        val res = RepositoryProvider.userApi.sendVerificationCode(
            phone = phone,
            type = "bind_phone"
        )
        component.apply {
            when (res) {
                is HttpResult.Failure -> {
                    component.loginBinding().btnCaptcha.isEnabled = true
                    binding.tvCaptcha.text = "重新获取验证码"
                }
                is HttpResult.Success -> {
                    binding.btnCaptcha.isEnabled = false
                    // 重新开始倒计时
                    countdownJob?.cancel()
                    // The previous countdown is cancelled first so two jobs never write the label
                    // at once; launchWhenStarted pauses the new one while the lifecycle is below
                    // STARTED.
                    countdownJob = lifecycleOwner.lifecycleScope.launchWhenStarted {
                        CaptchaCountDownJob(component).run()
                    }
                }
            }
        }
    }
}
