/*
 * Builds the "mine" tab from component objects made with the fragment and bound to the included
 * layouts in onViewCreated. The wallet, VIP, common and read-log components each fill their part.
 * This fragment wires the clicks that lead to other screens and feeds ReadLogData's entries to the
 * read-log list while the view is started. It also refreshes the account name, wallet and VIP data
 * on each onResume. openPreferences loads the labels on demand before showing the preference
 * sheet.
 */
package com.brirarix.reader.ui.self

import account.AccountManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ad.ClickDispatcher
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSelfBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.ui.setting.HelpFeedbackFragment
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.self.component.SelfReadLogComponent
import com.brirarix.reader.ui.self.component.SelfVipComponent
import com.brirarix.reader.ui.self.component.SelfWalletComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import display.viewBinding
import flows.collectWithLifecycle
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch
import labels.LabelRepository
import repository.RepositoryProvider
import route.AppRouter
import td.ReadLogData
import vip.VipInfoHolder

/**
 * The home's "mine" tab: the account (a guest is offered login), the wallet's counts, the VIP card, the books read
 * lately (a tap opens one; the title leads to the whole reading history), the reading history and help rows,
 * and the entries to the reading preferences and the settings. A signed-in name opens the profile.
 */
class SelfFragment : BaseFragment(R.layout.fragment_self), SelfWalletComponent.WalletListener {

    val binding by viewBinding(FragmentSelfBinding::bind)
    /**
     * Given this fragment, which implements its WalletListener.
     */
    val walletComponent = SelfWalletComponent(this)
    val vipComponent = SelfVipComponent()
    /**
     * The lambdas look up the context and activity only when invoked, not when the component is
     * built.
     */
    val commonComponent = SelfCommonComponent(
        { FragmentLauncher.startFragment(requireContext(), HelpFeedbackFragment::class.java.name, BaseActivity.emptyArgs(), null) },
        { ReadHistoryFragment.start(requireActivity()) },
    )
    /**
     * The same listener also serves the title click below, so both open the bookshelf route.
     */
    val readLogComponent = SelfReadLogComponent(object : SelfReadLogComponent.ReadLogComponentListener {
        override fun onReadLogClick() = AppRouter.open(requireContext(), "brirarix://book_shelf")
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        walletComponent.bind(binding.selfWalletInclude, viewLifecycleOwner)
        vipComponent.bind(binding.selfVipInclude, viewLifecycleOwner)
        commonComponent.bind(binding.selfCommonInclude, viewLifecycleOwner)
        binding.selfWalletInclude.root.setOnClickListener(ClickDispatcher(walletComponent, 14))
        binding.loginView.setOnClickListener { startActivity(Intent(requireContext(), LoginActivity::class.java)) }
        // A guest's tap on the name does nothing; login goes through loginView, which is shown
        // only to guests.
        binding.nameView.setOnClickListener {
            if (AccountManager.instance.isLogin()) {
                FragmentLauncher.startFragment(requireContext(), ProfileFragment::class.java.name, BaseActivity.emptyArgs(), null)
            }
        }
        binding.settingView.setOnClickListener {
            FragmentLauncher.startFragment(requireContext(), SettingFragment::class.java.name, BaseActivity.emptyArgs(), null)
        }
        binding.preferenceView.setOnClickListener { openPreferences() }
        readLogComponent.bind(binding.selfReadLogInclude, viewLifecycleOwner)
        readLogComponent.lifecycleOwner = viewLifecycleOwner
        // The recent-books row scrolls sideways and uses the component's own adapter.
        binding.selfReadLogInclude.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext(), RecyclerView.HORIZONTAL)
        binding.selfReadLogInclude.recyclerView.adapter = readLogComponent.adapter
        binding.selfReadLogInclude.readLogTitleView.setOnClickListener { readLogComponent.listener.onReadLogClick() }
        // Collected only while the view is at least STARTED; each emission replaces the row's
        // list.
        ReadLogData.entries.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { readLogComponent.adapter.submitList(it) }
    }

    override fun onResume() {
        super.onResume()
        // Read once: the name, the login button and the wallet request all use this account, and a
        // signed-in user is shown by userId.
        val account = AccountManager.instance.currentAccount()
        binding.nameView.text = if (AccountManager.instance.isLogin()) account?.userId else getString(R.string.self_guest)
        binding.loginView.isVisible = !AccountManager.instance.isLogin()
        vipComponent.updateVipView()
        viewLifecycleOwner.lifecycleScope.launch {
            // Without an account no request is made; that case and a failed request both give
            // bindAccountInfo null.
            val result = account?.let { RepositoryProvider.userApi().getAccountInfo(it.userId) }
            walletComponent.bindAccountInfo((result as? HttpResult.Success)?.data)
            // The VIP view is drawn twice: first from what VipInfoHolder already held, then after
            // refresh returns.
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
            // Cached labels skip loading; when load returns false the sheet is not shown.
            if (repository.getLabels() != null || repository.load()) {
                // Shown on the parent fragment manager, tagged with the class name.
                PreferenceSettingDialogFragment().show(parentFragmentManager, PreferenceSettingDialogFragment::class.java.name)
            }
        }
    }
}
