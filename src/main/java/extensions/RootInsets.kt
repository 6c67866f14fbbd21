package extensions

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.brirarix.reader.ui.base.BaseFragment

/** Keeps the page's bottom clear of the navigation bar. */
fun BaseFragment.applyRootViewInsetsListener(insets: WindowInsetsCompat) {
    view?.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
}
