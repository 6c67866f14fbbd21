package com.brirarix.reader.ui.base

import android.os.Bundle
import androidx.fragment.app.commit
import com.brirarix.quge.R

/**
 * Shows the fragment that FragmentLauncher names (INTENT_EXTRAS_FRAGMENT_CLASS_NAME), with the
 * intent's extras as its arguments.
 */
class FragmentContainerActivity : BaseActivity(R.layout.activity_fragment_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val extras = intent.extras ?: Bundle()
        val className = extras.getString("INTENT_EXTRAS_FRAGMENT_CLASS_NAME") ?: return finish()
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        fragment.arguments = extras
        supportFragmentManager.commit {
            replace(R.id.fragment_container, fragment)
        }
    }
}
