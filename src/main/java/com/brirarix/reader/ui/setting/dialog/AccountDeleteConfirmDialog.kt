/*
 * Confirms an account deletion before it starts. The caller passes a parcelable DeviceLoginInfo
 * list under KEY_DEVICE_ITEM_LIST and an optional bundle_text. The message names those devices.
 * Cancel only dismisses; confirm opens AccountDestoryFragment with bundle_text and then dismisses.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogConfirmBinding
import com.brirarix.reader.model.profile.DeviceLoginInfo
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import fragmentlaunch.FragmentLauncher

/** Asks before the account deletion starts, naming the devices it signs out; going on opens the deletion notice. */
class AccountDeleteConfirmDialog : AppCompatDialogFragment(R.layout.dialog_confirm) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogConfirmBinding.bind(view)
        // requireArguments throws without arguments; a missing list becomes empty.
        val devices = BundleCompat.getParcelableArrayList(requireArguments(), KEY_DEVICE_ITEM_LIST, DeviceLoginInfo::class.java).orEmpty()
        // With devices A and B the middle clause gives the count 2 and lists A、B; with no devices
        // it is left out.
        binding.messageView.text = "注销后账号的全部数据将被清除且无法恢复，" +
            (if (devices.isEmpty()) "" else "已登录的 ${devices.size} 台设备（${devices.joinToString("、") { it.deviceName }}）将退出登录，") + "确定继续吗？"
        binding.cancelView.setOnClickListener { dismissAllowingStateLoss() }
        binding.confirmView.setOnClickListener {
            // bundle_text is passed on unchanged, or as null when absent.
            FragmentLauncher.startFragment(requireContext(), AccountDestoryFragment::class.java.name, bundleOf("bundle_text" to requireArguments().getString("bundle_text")), null)
            // Dismissing after state is saved is allowed, so this does not throw once the next
            // screen is up.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val KEY_DEVICE_ITEM_LIST = "AccountDeleteConfirmDialog.KEY_DEVICE_ITEM_LIST"
    }
}
