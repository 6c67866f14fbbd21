package display

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit

/** Shows a new F in the container, in place of what it held. */
inline fun <reified F : Fragment> FragmentActivity.launchFragment(containerId: Int, args: Bundle? = null) {
    supportFragmentManager.commit {
        replace(containerId, F::class.java, args)
    }
}
