package app.settings.ui

import android.view.View
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import app.ad.ViewClickListener
import com.brirarix.reader.ui.login.component.AgreementSpan
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import kotlinx.coroutines.launch

/** The get-code button of the deletion code page: it waits for the server, then counts down. */
class SendCodeClickListener(private val fragment: AccountDestroyCheckFragment, private val phone: String) : (View) -> Unit {
    override fun invoke(view: View) {
        view.isEnabled = false
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.captchaRequestCoroutine(phone) }
    }
}

/** The 《重要提醒》 link of the deletion notice: coloured, not underlined; it opens the notice dialog (ViewClickListener 16). */
class LinkSpan(private val fragment: AccountDestoryFragment, @ColorInt color: Int) : AgreementSpan(color) {
    override fun onClick(widget: View) = ViewClickListener(fragment, 16).onClick(widget)
}
