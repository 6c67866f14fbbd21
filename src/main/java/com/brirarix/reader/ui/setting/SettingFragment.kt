/*
 * Runs the settings screen. It binds fragment_setting, attaches a click listener to each settings
 * row, and fills the switches and labels from KvStore, the login state and LoginStatus. It keeps
 * them current through fragment results and onResume. Fragment results under two keys trigger a
 * logout and a refresh of the recommend label. The suspend helpers store the
 * personalised-recommend choice and compare the server's version code with the installed one.
 */
package com.brirarix.reader.ui.setting

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import account.AccountManager
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import app.settings.ui.SettingFragmentClickListener
import app.settings.ui.SettingLinkClickListener
import app.settings.ui.SettingNavigationClickListener
import app.settings.ui.SettingPageClickListener
import app.settings.ui.SettingToggleClickListener
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import config.AppConfig
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import repository.RepositoryProvider
import status.LoginStatus
import storage.KvStore
import theme.isDarkMode
import toast.ToastUtil
import views.setRootInsetsListener

class SettingFragment : BaseFragment(R.layout.fragment_setting) {

    /**
     * The binding is built by SettingBindingFactory, so a required view missing from the layout
     * surfaces as an exception when the binding is first used.
     */
    val binding by viewBinding(SettingBindingFactory)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        // Applies the reported left, top, right and bottom insets as root padding, so the content
        // stays clear of the system bars once drawn edge to edge.
        binding.root.setRootInsetsListener { v, insets, left, top, right, bottom ->
            v.updatePadding(left, top, right, bottom)
        }
        binding.toolbar.setNavigationOnClickListener(SettingFragmentClickListener(this, 0))
        binding.notifyLayout.setOnClickListener(SettingFragmentClickListener(this, 1))
        binding.greenModeView.setOnClickListener(SettingToggleClickListener(this, 1))
        binding.permissionLayout.setOnClickListener(SettingNavigationClickListener(this, 1))
        binding.tvAbout.text = binding.tvAbout.context.getString(
            R.string.tv_about,
            binding.tvAbout.context.getString(R.string.app_nick_name)
        )
        binding.debugLayout.apply {
            // The debug row is shown only when the channel string contains "default", matched
            // case-sensitively; a channel containing only "Default" hides it.
            isVisible = AppConfig.channel.contains("default", ignoreCase = false)
            setOnClickListener(SettingPageClickListener(this@SettingFragment, 1))
        }
        binding.accountSafeView.setOnClickListener(SettingLinkClickListener(this, 1))
        binding.personalizedRecommendLayout.setOnClickListener(ViewClickListener(this, 18))
        binding.aboutLayout.setOnClickListener(ClickDispatcher2(this, 17))
        binding.logoutLayout.setOnClickListener(SettingFragmentClickListener(this, 2))
        binding.themeLayout.setOnClickListener(SettingToggleClickListener(this, 2))
        binding.signTipLayout.setOnClickListener {
            // With the permission granted the row turns the reminder on or off. Otherwise it is
            // asked for first: cancelling clears the switch, and a grant is picked up in onResume
            // from the system permission state.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                SettingToggleClickListener(this, 0).onClick(it)
                return@setOnClickListener
            }
            ClickUtil.requestPermissions(
                parentFragmentManager,
                requiredPermissionList = arrayOf(Manifest.permission.READ_CALENDAR),
                isTest = false,
                requestExplain = getString(R.string.permission_calendar_remind),
                mPermissionCancelCallback = {
                    binding.signTipSwitch.isChecked = false
                }
            )
        }
        binding.checkUpdateLayout.setOnClickListener(SettingNavigationClickListener(this, 0))
        binding.userInfoCollection.setOnClickListener(SettingPageClickListener(this, 0))
        binding.thirdSharedInventoryLayout.setOnClickListener(SettingLinkClickListener(this, 0))

        // The listener is registered with viewLifecycleOwner, so it is removed along with the
        // view. Any result posted under this key logs out, and the result bundle is ignored.
        parentFragmentManager.setFragmentResultListener(
            "LogoutDialog.key",
            viewLifecycleOwner
        ) { _, _ ->
            AccountManager.getInstance().logout()
        }
        parentFragmentManager.setFragmentResultListener(
            "SettingNotifyCountDialogFragment.key",
            viewLifecycleOwner
        ) { _, _ ->
            updateRecomendText()
        }
        // The defaults differ: with nothing stored, the calendar reminder reads as off and
        // personalised recommend reads as on.
        binding.signTipSwitch.isChecked =
            KvStore.mmkv.getBoolean("permission_calendar", false)
        binding.personalizedRecommendSwitch.isChecked =
            KvStore.mmkv.getBoolean("personalized_recommend", true)

        // The logout and account rows are shown only to a logged-in user. This is read once here
        // and is not rechecked in onResume.
        binding.logoutLayout.isVisible = AccountManager.getInstance().isLogin()
        binding.themesSwitch.isChecked = LoginStatus.isEnabled()
        binding.accountSafeView.isVisible = AccountManager.getInstance().isLogin()
        updateRecomendText()
    }

    override fun onResume() {
        super.onResume()
        // 未记录日历授权时，以系统的日历权限状态为准
        if (!KvStore.mmkv.getBoolean("permission_calendar", false)) {
            binding.signTipSwitch.isChecked = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // A stored true flag keeps the switch on even if the system permission has since been
            // revoked.
            binding.signTipSwitch.isChecked = true
        }
    }

    fun updateRecomendText() {
        // An unset count reads as 1. Values 0 to 3 map to four labels, and any other value leaves
        // the label blank; for example, a stored 5 shows empty text.
        val count = KvStore.mmkv.getInt("preference_recommend_count", 1)
        binding.notifyView.text = when (count) {
            0 -> "少量推荐"
            1 -> "适中推荐"
            2 -> "较多推荐"
            3 -> "不限推荐"
            else -> ""
        }
    }

    /** The personalised-recommend switch: kept, and shown as kept. */
    suspend fun updateRecommendSwitch(enabled: Boolean) {
        // The value is stored before the switch is updated, so a later onViewCreated reads the
        // same state.
        KvStore.mmkv.encode("personalized_recommend", enabled)
        binding.personalizedRecommendSwitch.isChecked = enabled
    }

    /** Check for update: the server's app config names the newest version code. */
    suspend fun checkForUpdate() {
        when (val result = RepositoryProvider.appApi().getConfigInfo()) {
            is HttpResult.Success -> {
                // longVersionCode is the installed app's version code. For example, installed 120
                // against server 125 shows the new-version message, while 125 against 125 shows
                // the up-to-date one.
                val current = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).longVersionCode
                // If the server sends no version code, latest falls back to the installed one, and
                // the up-to-date message is shown.
                val latest = result.data.versionCode ?: current
                ToastUtil.show(if (latest > current) "发现新版本，请前往应用商店更新" else "当前已是最新版本")
            }
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }

    companion object
}
