package app.settings.ui

import android.text.Editable
import android.text.TextWatcher
import com.brirarix.reader.ui.setting.HelpFeedbackFragment

/** Re-checks the feedback form's submit button after each edit of its text or phone number. */
class ContentWatcher(private val fragment: HelpFeedbackFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = fragment.updateSubmitState()
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
