/*
 * Drives the get-code button from countDownFlow(60L). While the value is above zero, the button is
 * disabled and shows the seconds with a tinted suffix. At zero, or whenever the flow ends, the
 * button is re-enabled with a retry label. flowOn moves only the upstream countdown to the IO
 * dispatcher, so collection and every view write stay in the caller's context.
 */
package app.settings.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.brirarix.quge.R
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import countdown.countDownFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

internal suspend fun AccountDestroyCheckFragment.captchaCountDownCoroutine() {
    countDownFlow(60L).flowOn(Dispatchers.IO)
        .onCompletion {
            binding.getCodeView.isEnabled = true
            binding.getCodeView.text = "重新获取验证码"
        }
        .collect {
            // A zero value restores the button at once; onCompletion then writes the same state
            // again when the flow ends.
            if (it == 0L) {
                binding.getCodeView.isEnabled = true
                binding.getCodeView.text = "重新获取验证码"
            } else {
                val builder = SpannableStringBuilder()
                builder.append("${it}s")
                val color = ContextCompat.getColor(binding.getCodeView.context, R.color.theme_text_40)
                val span = ForegroundColorSpan(color)
                // Only the trailing hint is tinted, the seconds keep the default colour
                val start = builder.length
                builder.append(" 后重新获取")
                // For 42 the text is "42s 后重新获取", and the tint starts at index 3, just after
                // "42s".
                builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.getCodeView.text = SpannedString(builder)
                binding.getCodeView.isEnabled = false
            }
        }
}
