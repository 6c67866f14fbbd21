package com.brirarix.reader.ui.base

import android.os.Bundle
import androidx.fragment.app.commitNow
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.brirarix.quge.R

/**
 * Shows the fragment that FragmentLauncher names (INTENT_EXTRAS_FRAGMENT_CLASS_NAME), with the
 * intent's extras as its arguments, as the start of a navigation graph that also holds the pages
 * the account screens go on to.
 */
class FragmentContainerActivity : BaseActivity(R.layout.activity_fragment_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val className = extras.getString("INTENT_EXTRAS_FRAGMENT_CLASS_NAME") ?: return finish()
        val navHost = supportFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.commitNow {
                    replace(R.id.fragment_container, it)
                    setPrimaryNavigationFragment(it)
                }
            }
        val controller = navHost.navController
        val navigator = controller.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        val pages = listOf(R.id.fragment_container to className) + ACCOUNT_PAGES
        pages.forEach { (id, name) -> graph.addDestination(FragmentNavigator.Destination(navigator).apply { this.id = id; setClassName(name) }) }
        graph.setStartDestination(R.id.fragment_container)
        // the page's arguments are the caller's bundle, without the name of the page
        controller.setGraph(graph, Bundle(extras).apply { remove("INTENT_EXTRAS_FRAGMENT_CLASS_NAME") })
    }

    private companion object {
        const val SETTING = "com.brirarix.reader.ui.setting."
        val ACCOUNT_PAGES = listOf(
            R.id.bind_phone_change_check to SETTING + "BindPhoneChangeCheckFragment",
            R.id.bind_phone_change to SETTING + "BindPhoneChangeFragment",
            // after the check of the bound phone, the new phone is entered
            R.id.bind_phone_change_success to SETTING + "BindPhoneChangeFragment",
            R.id.destroy_account_success to SETTING + "AccountDestroySuccessFragment",
        )
    }
}
