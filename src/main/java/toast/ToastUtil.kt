/*
 * Shows short toasts through the application context, so callers need no activity; the
 * string-resource form and showToast both end in show(String).
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import com.brirarix.reader.KMApplication

/** Short toasts over whatever screen is showing. */
object ToastUtil {
    @JvmStatic
    fun show(text: String) {
        Toast.makeText(KMApplication.appContext(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(@StringRes textId: Int) = show(KMApplication.appContext().getString(textId))

    @JvmStatic
    fun showToast(text: String) = show(text)
}
