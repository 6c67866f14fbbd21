package input

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.brirarix.reader.ui.login.component.LoginLayoutComponent

/** Keeps the phone in "xxx xxxx xxxx" form (13 characters at most), the clear button and the login button in step. */
class PhoneTextWatcher(private val component: LoginLayoutComponent) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val digits = s.filter { it != ' ' }.take(11)
        val formatted = if (digits.length > 3) (listOf(digits.take(3)) + digits.drop(3).chunked(4)).joinToString(" ") else digits
        val input = component.binding!!.phoneInput
        if (formatted != s.toString()) {
            input.setText(formatted)
            input.setSelection(formatted.length)
            return
        }
        component.binding!!.btnClearText.visibility = if (input.hasFocus() && s.isNotBlank()) View.VISIBLE else View.GONE
        component.updateState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/** The clear button shows only while the phone field has focus and text. */
class PhoneFocusListener(private val component: LoginLayoutComponent) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val binding = component.binding!!
        binding.btnClearText.visibility = if (hasFocus && !binding.phoneInput.text.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}

/** The code field: the login button's word follows it. */
class HintTextWatcher(private val component: LoginLayoutComponent) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = component.updateState()
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
