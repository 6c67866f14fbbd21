/*
 * Calls the fragment's updateSubmitState after every edit to the watched text, so the submit state
 * follows the current input; the other two callbacks do nothing.
 */
package app.settings.ui

import android.text.Editable
import android.text.TextWatcher
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment

internal class AccountDestroyTextWatcher(private val fragment: AccountDestroyCheckFragment) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.updateSubmitState()
    }
}
