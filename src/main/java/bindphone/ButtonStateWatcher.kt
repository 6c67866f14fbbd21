/*
 * Relays each text change of the field it is attached to into component.updateState(), run after
 * the edit lands; the other two callbacks are empty.
 */
package bindphone

import android.text.Editable
import android.text.TextWatcher
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent

class ButtonStateWatcher(
    val component: BindPhoneLayoutComponent
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        component.updateState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
