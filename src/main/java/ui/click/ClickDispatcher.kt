package ui.click

import android.view.View
import com.brirarix.reader.ui.setting.AccountDestoryFragment

/** A toolbar's click listener; kind 15: the account-deletion notice goes back. */
class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            15 -> (target as AccountDestoryFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
