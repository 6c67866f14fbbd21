package insets

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment

/** A page's window-inset listener; kind 3: the deletion code page keeps its top bar under the status bar. */
class DecorInsetsListener(private val fragment: BaseFragment, private val kind: Int) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        when (kind) {
            3 -> (fragment as AccountDestroyCheckFragment).binding.topLayout.updatePadding(
                top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            )
        }
    }
}
