/*
 * Sends a verification code request for the phone with the literal "cancel". On success it starts
 * the button countdown; on failure it re-enables the button with a retry label.
 */
package app.settings.ui

import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import repository.RepositoryProvider

internal suspend fun AccountDestroyCheckFragment.captchaRequestCoroutine(phone: String) {
    when (val result = RepositoryProvider.userApi().sendVerificationCode(phone, "cancel")) {
        is HttpResult.Failure -> {
            binding.getCodeView.isEnabled = true
            binding.getCodeView.text = "重新获取验证码"
        }

        is HttpResult.Success -> {
            binding.getCodeView.isEnabled = false
            // Cancelling the earlier timer first keeps only one countdown writing to the button
            // after repeated successful requests.
            timerJob?.cancel()
            timerJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                captchaCountDownCoroutine()
            }
        }
    }
}
