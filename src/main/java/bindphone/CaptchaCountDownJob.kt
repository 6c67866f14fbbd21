/*
 * Drives the captcha button through a countdown from 60: each emitted value relabels the button
 * and keeps it disabled, and when the count reaches zero or the flow ends the button is re-enabled
 * with a retry label.
 */
package bindphone

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.brirarix.quge.R
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import countdown.countDownFlow

class CaptchaCountDownJob(
    val component: BindPhoneLayoutComponent
) {
    /**
     * Suspends until the countdown finishes or the calling coroutine is cancelled; flowOn moves
     * only the emitting side to IO, so collect, which touches views, runs in the caller's context.
     */
    suspend fun run() {
        // 绑定手机号倒计时60s
        countDownFlow(60L)
            .flowOn(Dispatchers.IO)
            .onCompletion {
                // onCompletion also runs on cancellation or error, so a cancelled countdown still
                // re-enables the button.
                component.loginBinding().btnCaptcha.isEnabled = true
                component.loginBinding().tvCaptcha.text = "重新获取验证码"
            }
            .collect { time ->
                if (time == 0L) {
                    component.loginBinding().btnCaptcha.isEnabled = true
                    component.binding.tvCaptcha.text = "重新获取验证码"
                } else {
                    val loginBinding = component.loginBinding()
                    val countSpanSb = SpannableStringBuilder().apply {
                        append("${time}s")
                        val colorSpan = ForegroundColorSpan(
                            ContextCompat.getColor(
                                component.binding.tvCaptcha.context,
                                R.color.theme_text_40
                            )
                        )
                        // For time 42 the text so far is "42s", so start is 3 and the span colours
                        // only the " 后重新获取" suffix.
                        val start = length
                        append(" 后重新获取")
                        setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    loginBinding.tvCaptcha.text = SpannedString(countSpanSb)
                    component.binding.btnCaptcha.isEnabled = false
                }
            }
    }
}
