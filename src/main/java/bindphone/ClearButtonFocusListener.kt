/*
 * Shows the phone field's clear button when focus arrives only if the field holds non-whitespace
 * text, and hides it whenever focus leaves; the text itself is left unchanged.
 */
package bindphone

import android.view.View
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent

class ClearButtonFocusListener(
    val component: BindPhoneLayoutComponent
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        component.apply {
            if (hasFocus) {
                binding.btnClearText.visibility =
                    if ((binding.etPhone.text?.trim()?.length ?: 0) > 0) View.VISIBLE else View.GONE
            } else {
                binding.btnClearText.visibility = View.GONE
            }
        }
    }
}
