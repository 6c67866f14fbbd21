package com.brirarix.reader.ui.setting

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import account.AccountManager
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseFragment
import config.AppConfig
import darkmode.DarkModeUtils
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import insets.setRootInsetsListener
import status.LoginStatus
import storage.KvStore

class SettingFragment : BaseFragment(R.layout.fragment_setting) {

    private val binding by viewBinding(SettingBindingFactory)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.setEdgeToEdgeBarsDefault(isLightBar = !DarkModeUtils.isLightMode(resources))
        binding.root.setRootInsetsListener { v, insets, left, top, right, bottom ->
            v.updatePadding(left, top, right, bottom)
        }
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.notifyLayout.setOnClickListener {
            SettingNotifyCountDialogFragment().show(
                parentFragmentManager,
                "SettingNotifyCountDialogFragment"
            )
        }
        binding.greenModeView.setOnClickListener {
            ActivityUtil.startGreenModeActivity(requireContext())
        }
        binding.permissionLayout.setOnClickListener {
            ActivityUtil.startPermissionActivity(requireContext())
        }
        binding.tvAbout.text = binding.tvAbout.context.getString(
            R.string.tv_about,
            binding.tvAbout.context.getString(R.string.app_nick_name)
        )
        binding.debugLayout.apply {
            // The debug row shows only when the channel contains "default", matched
            // case-sensitively.
            isVisible = AppConfig.channel.contains("default", ignoreCase = false)
            setOnClickListener { ActivityUtil.startDebugActivity(requireContext()) }
        }
        binding.accountSafeView.setOnClickListener {
            ActivityUtil.startSafeManagerActivity(requireContext())
        }
        binding.personalizedRecommendLayout.setOnClickListener {
            // The row click flips the switch and saves the new value under
            // "personalized_recommend". The same key with a default of true sets the switch on
            // view creation.
            val checked = !binding.personalizedRecommendSwitch.isChecked
            binding.personalizedRecommendSwitch.isChecked = checked
            KvStore.mmkv.encode("personalized_recommend", checked)
        }
        binding.aboutLayout.setOnClickListener { ActivityUtil.startAboutActivity(requireContext()) }
        binding.logoutLayout.setOnClickListener {
            LogoutDialog().show(parentFragmentManager, "LogoutDialog")
        }
        binding.themeLayout.setOnClickListener {
            // Only the switch state changes here. On each view creation it is reset from
            // LoginStatus.isEnabled().
            binding.themesSwitch.isChecked = !binding.themesSwitch.isChecked
        }
        binding.signTipLayout.setOnClickListener {
            // Cancelling the request clears the switch. A grant is picked up in onResume from the
            // system permission state.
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
        binding.checkUpdateLayout.setOnClickListener {
            (requireActivity() as? UIHomeActivity)?.checkUpdate(true)
        }
        binding.userInfoCollection.setOnClickListener {
            ActivityUtil.startThirdSdkInfoActivity(requireContext())
        }
        binding.thirdSharedInventoryLayout.setOnClickListener {
            ActivityUtil.startThirdSdkActivity(requireContext())
        }

        // Both listeners are bound to the view lifecycle, so they are removed with the view. The
        // keys must match the ones the dialogs post their results under.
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
        // Calendar reminders default to off and personalized recommendations to on. onResume runs
        // after this and may overwrite signTipSwitch.
        binding.signTipSwitch.isChecked =
            KvStore.mmkv.getBoolean("permission_calendar", false)
        binding.personalizedRecommendSwitch.isChecked =
            KvStore.mmkv.getBoolean("personalized_recommend", true)

        // The logout and account safety rows show only when logged in. Login state is read once
        // per view creation.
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
            // A stored true always turns the switch on, whatever the system permission state.
            binding.signTipSwitch.isChecked = true
        }
    }

    /**
     * This maps the stored count 0..3 to a label. With no stored value the default of 1 shows
     * "适中推荐", and any value outside 0..3 shows empty text. It runs again when the notify dialog
     * posts its result.
     */
    fun updateRecomendText() {
        val flag = KvStore.mmkv.getInt("preference_recommend_count", 1)
        binding.notifyView.text = when (flag) {
            0 -> "少量推荐"
            1 -> "适中推荐"
            2 -> "较多推荐"
            3 -> "不限推荐"
            else -> ""
        }
    }

    companion object
}
