/*
 * Shows the welcome flow inside a single fragment container. A relaunch from the launcher that
 * only brings an existing task to the front closes this screen at once. Without an account token,
 * startup goes through InitWelcomeCoroutine. Otherwise initWelcome starts collecting view-model
 * events and either shows the privacy fragment or registers through the view model.
 */
package com.brirarix.reader.welcome

import account.AccountManager
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityFragmentContainerBinding
import display.launchFragment
import display.setEdgeToEdgeBars
import flows.LifecycleCollectCoroutine
import flows.collectWithLifecycle
import kotlinx.coroutines.launch
import startup.InitWelcomeCoroutine
import storage.KvStore
import theme.isDarkMode

class WelcomeActivity : AppCompatActivity(R.layout.activity_fragment_container) {

    /**
     * Binds to the first child of the content view, which the layout-id constructor inflates; if
     * there is no child it throws.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        ActivityFragmentContainerBinding.bind(childAt)
    }

    private val viewModel by viewModels<WelcomeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only for a MAIN/LAUNCHER intent flagged BROUGHT_TO_FRONT, so a launcher tap does
        // not stack a second welcome screen onto a running task.
        val isRelaunched =
            intent != null && intent.run { (flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && action != null && action?.isNotEmpty() == true && action == Intent.ACTION_MAIN && categories != null && categories!!.contains(Intent.CATEGORY_LAUNCHER) }
        if (isRelaunched) {
            finish()
            return
        }
        // An empty callback consumes back presses, so back does nothing here.
        onBackPressedDispatcher.addCallback(this) {
            // back press is consumed on this screen
        }
        window.setEdgeToEdgeBars(lightBars = !resources.isDarkMode)

        if (AccountManager.instance.currentAccount()?.token == null) {
            lifecycleScope.launch(block = InitWelcomeCoroutine(this, null))
        } else {
            initWelcome()
        }
    }

    fun initWelcome() {
        viewModel.events.collectWithLifecycle(
            this, Lifecycle.State.CREATED, WelcomeEventCollector(this)
        )

        // The privacy fragment appears only when no version of at least 1 is stored and more than
        // 48 whole hours have passed since the last disagree. Example: a disagree 49 hours ago
        // gives 49 > 48, so it is shown; one at 48.9 hours rounds down to 48, so it is not. A
        // missing timestamp of 0 always yields a large value, so it is shown.
        val showPrivacy = !(KvStore.mmkv.getInt("privacy_confirm_version", 0) >= 1 || (System.currentTimeMillis() - KvStore.mmkv.getLong("privacydialog_disagree_key", 0L)) / (1000 * 60 * 60) <= 48)

        if (showPrivacy) {
            launchFragment<WelcomePrivacyFragment>(binding.fragmentContainer.id)
        } else {
            // Calls viewModel.register() through LifecycleCollectCoroutine tied to the CREATED
            // state.
            lifecycleScope.launch(
                block = LifecycleCollectCoroutine(
                    this,
                    Lifecycle.State.CREATED,
                    { viewModel.register() },
                    null
                )
            )
        }
    }
}
