/*
 * Keeps the phone input formatted as "xxx xxxx xxxx" while typing: onTextChanged refreshes
 * component state and the clear button, rebuilds the text with spaces at indices 3 and 8, writes
 * it back and repositions the cursor. afterTextChanged then enables the captcha button only when
 * the phone passes isPhone.
 */
package bindphone

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent

class PhoneTextWatcher(
    val component: BindPhoneLayoutComponent
) : TextWatcher {

    private fun isPhone(phone: String): Boolean {
        // Accepts an 11-digit string starting with 1, or a + followed by 8 to 19 digits; matches
        // requires the whole string to fit.
        return if (TextUtils.isEmpty(phone)) false else phone.matches("^[1]\\d{10}|[+]\\d{8,19}$".toRegex())
    }

    /**
     * 监听手机号码，决定提交是否可点击
     */
    override fun afterTextChanged(s: Editable) {
        component.apply {
            loginBinding().btnCaptcha.isEnabled =
                isPhone(getPhone())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        component.apply {
            updateState()
            // 控制清空按钮的显隐
            loginBinding().btnClearText.visibility =
                if ((loginBinding().etPhone.text?.trim()?.length ?: 0) > 0) View.VISIBLE else View.GONE

            // 通过StringBuilder实现手机号码的格式控制
            // 控制格式为 xxx xxxx xxxx
            if (s.isNullOrEmpty()) return
            val inputValue = StringBuilder()

            // Example: "13812345678" becomes "138 1234 5678"; a space the user typed at index 3 or
            // 8 is kept, any other space is dropped.
            for (i in 0 until s.length) {
                //减去空格
                if (i != 3 && i != 8 && s[i] == ' ') {
                    continue
                } else {
                    //将数字添加到sb
                    inputValue.append(s[i])
                    //第3位或者第8位添加空格
                    if ((inputValue.length == 4 || inputValue.length == 9) && inputValue[inputValue.length - 1] != ' ') {
                        //在下标为3或8的位置添加空格
                        inputValue.insert(inputValue.length - 1, ' ')
                    }
                }
            }

            // setText below fires this watcher again; on that pass the text is already formatted
            // and equal, so only the 13-character limit can rewrite it, which ends the cycle.
            if (inputValue.toString() == s.toString()) {
                // 超过13位（含空格）时截断
                if (inputValue.length > 13) {
                    component.binding.etPhone.setText(inputValue.substring(0, 13))
                    component.binding.etPhone.setSelection(13)
                }
            } else {
                if (!inputValue.isNullOrEmpty()) {

                    component.binding.etPhone.setText(inputValue.toString())
                    // index starts just after the changed character. Typing the fourth digit of
                    // "1381": start is 3, before is 0, the result "138 1" has a space at index 3,
                    // so index moves to 5, past the new digit. A one-character deletion with no
                    // space before it moves index back to start.
                    try {
                        //当删除到第三或第八位时，光标需要向前移一位
                        var index = start + 1
                        if (inputValue.length <= start) {
                            index = inputValue.length - 1
                        } else {
                            if (inputValue.get(index - 1) == ' ') {
                                //总体逻辑，当删除时光标在第2或第7位时光标向前移一位
                                //当添加时光标在第4或第9位时光标向后移一位
                                if (before == 0) {
                                    index += 1
                                } else {
                                    index -= 1
                                }
                            } else {
                                if (before == 1) {
                                    index -= 1
                                }
                            }
                        }
                        component.binding.etPhone.setSelection(index)
                    } catch (e: Throwable) {
                        // setSelection throws if index falls outside the new text; the exception
                        // is only logged and the reformatted text is kept.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
