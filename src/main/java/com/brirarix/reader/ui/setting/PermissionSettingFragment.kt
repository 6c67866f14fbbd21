/*
 * Shows the permission settings page. onViewCreated binds the layout and hands the toolbar
 * navigation and both rows to click dispatchers built on this fragment. The two public methods
 * start the system screens.
 */
package com.brirarix.reader.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentPermissionSettingBinding
import com.brirarix.reader.ui.base.BaseFragment

/** Where the user manages the permissions: the system settings and this app's page of them. */
class PermissionSettingFragment : BaseFragment(R.layout.fragment_permission_setting) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentPermissionSettingBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(ViewClickListener(this, 17))
        binding.systemSettingsLayout.setOnClickListener(ClickDispatcher(this, 17))
        binding.appSettingsLayout.setOnClickListener(ClickDispatcher2(this, 15))
    }

    /**
     * Opens the device's top-level settings. startActivity throws ActivityNotFoundException if
     * nothing handles the action.
     */
    fun openSystemSettings() = startActivity(Intent(Settings.ACTION_SETTINGS))

    /**
     * The details action needs a package URI; Uri.fromParts builds package:<this app's package
     * name>, so the page shown is this app's alone.
     */
    fun openAppSettings() = startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
    )
}
