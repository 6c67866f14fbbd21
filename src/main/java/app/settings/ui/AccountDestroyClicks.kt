package app.settings.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import app.sdk.TanxSdkManager.showDialogFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import kotlinx.coroutines.launch

/** The get-code button of the deletion code page: it waits for the server, then counts down. */
class SendCodeClickListener(private val fragment: AccountDestroyCheckFragment, private val phone: String) : (View) -> Unit {
    override fun invoke(view: View) {
        view.isEnabled = false
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.captchaRequestCoroutine(phone) }
    }
}

/** The 《重要提醒》 link of the deletion notice: coloured, not underlined; it opens the notice dialog. */
class LinkSpan(private val fragment: AccountDestoryFragment, @ColorInt private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) =
        showDialogFragment(AccountDestoryTipDialog(), AccountDestoryTipDialog::class.java, fragment.parentFragmentManager, false)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
