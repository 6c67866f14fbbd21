/*
 * Routes a row click by kind. Only kind 19 acts: it opens CredentialFragment from the About page
 * with empty arguments.
 */
package app.ad

import android.view.View
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.AboutFragment
import com.brirarix.reader.ui.setting.CredentialFragment
import fragmentlaunch.FragmentLauncher

/** A row's click listener; kind 19: About's licence row opens the licence page. */
class LayoutClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // For kind 19, target must be an AboutFragment, or the cast throws. Any other kind
            // does nothing.
            19 -> FragmentLauncher.startFragment(
                (target as AboutFragment).requireContext(), CredentialFragment::class.java.name, BaseActivity.emptyArgs(), null
            )
        }
    }
}
