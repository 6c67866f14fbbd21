/*
 * Opens FragmentContainerActivity to host the named fragment: the class name and the optional
 * fragment bundle go under their own extra keys, while bundle's entries are merged into the
 * intent's top-level extras. A null context does nothing.
 */
package fragmentlaunch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brirarix.reader.ui.base.FragmentContainerActivity

object FragmentLauncher {
    @JvmStatic
    fun startFragment(context: Context?, fragmentClassName: String, bundle: Bundle,fragmentBundle: Bundle?) {
        if (context == null) {
            return
        }
        Intent(context, FragmentContainerActivity::class.java).apply {
            putExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME", fragmentClassName)
            putExtras(bundle)
            fragmentBundle?.let {
                putExtra("INTENT_EXTRAS_FRAGMENT_BUNDLE",it)
            }
        }.also {
            ContextCompat.startActivity(context,it, null)
        }
    }
}
