package com.brirarix.reader.ui.self

import account.AccountManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSelfBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.self.component.SelfVipComponent
import com.brirarix.reader.ui.self.component.SelfWalletComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch
import labels.LabelRepository
import repository.RepositoryProvider
import route.AppRouter
import vip.VipInfoHolder

/**
 * The home's "mine" tab: the account (a guest is offered login), the wallet's counts, the VIP card, and the
 * entries to the reading preferences and the settings.
 */
class SelfFragment : BaseFragment(R.layout.fragment_self), SelfWalletComponent.WalletListener {

    val binding by viewBinding(FragmentSelfBinding::bind)
    val walletComponent = SelfWalletComponent(this)
    val vipComponent = SelfVipComponent()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        walletComponent.bind(binding.selfWalletInclude, viewLifecycleOwner)
        vipComponent.bind(binding.selfVipInclude, viewLifecycleOwner)
        binding.selfWalletInclude.root.setOnClickListener { walletComponent.listener.onWalletClick() }
        binding.loginView.setOnClickListener {
            startActivity(Intent().setClassName(requireContext(), LOGIN_ACTIVITY))
        }
        binding.settingView.setOnClickListener {
            FragmentLauncher.startFragment(requireContext(), SETTING_FRAGMENT, BaseActivity.emptyArgs(), null)
        }
        binding.preferenceView.setOnClickListener { openPreferences() }
    }

    override fun onResume() {
        super.onResume()
        val account = AccountManager.instance.currentAccount()
        binding.nameView.text = if (AccountManager.instance.isLogin()) account?.userId else getString(R.string.self_guest)
        binding.loginView.isVisible = !AccountManager.instance.isLogin()
        vipComponent.updateVipView()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = account?.let { RepositoryProvider.userApi().getAccountInfo(it.userId) }
            walletComponent.bindAccountInfo((result as? HttpResult.Success)?.data)
            VipInfoHolder.refresh()
            vipComponent.updateVipView()
        }
    }

    /** The wallet's balls and gold are earned on the welfare tab. */
    override fun onWalletClick() = AppRouter.open(requireContext(), "brirarix://book_welfare")

    /** Shows the preference sheet once its labels are loaded. */
    fun openPreferences() {
        viewLifecycleOwner.lifecycleScope.launch {
            val repository = LabelRepository.getInstance()
            if (repository.getLabels() != null || repository.load()) {
                PreferenceSettingDialogFragment().show(parentFragmentManager, PreferenceSettingDialogFragment::class.java.name)
            }
        }
    }

    private companion object {
        // The login and settings screens come with their own issues.
        const val LOGIN_ACTIVITY = "com.brirarix.reader.ui.login.LoginActivity"
        const val SETTING_FRAGMENT = "com.brirarix.reader.ui.setting.SettingFragment"
    }
}
