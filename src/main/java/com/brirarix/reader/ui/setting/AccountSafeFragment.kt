/*
 * Shows the logged-in user's account security page, with account id, bound phone, WeChat binding
 * and device logins, all filled by fetchData from one privacy-info request. The response is kept
 * in userPrivacyInfo and deviceLoginInfos, and the click handlers set up in onViewCreated read
 * those fields when clicked. They pass the phone and the device list on to the phone-change,
 * device-management and account-deletion screens. Event flows from other screens drive this page:
 * a finished account cancellation navigates onward, and a successful WeChat authorization triggers
 * a refetch.
 */
package com.brirarix.reader.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentAccountSafeBinding
import com.brirarix.reader.model.profile.DeviceLoginInfo
import com.brirarix.reader.model.profile.UserPrivacyInfo
import com.brirarix.reader.ui.base.BaseFragment
import account.AccountManager
import androidx.core.os.bundleOf
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import app.event.BriraRixEvents
import app.settings.ui.AccountSafeCollector
import com.brirarix.reader.ui.setting.dialog.AccountDeleteConfirmDialog
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import flows.collectWithLifecycle
import fragmentlaunch.FragmentLauncher
import json.JsonUtil
import repository.RepositoryProvider
import theme.isDarkMode
import toast.ToastUtil
import viewext.click
import views.applyWindowInsets
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

class AccountSafeFragment : BaseFragment(R.layout.fragment_account_safe) {

  private val binding by viewBinding(FragmentAccountSafeBinding::bind)
  /**
   * Set only by a successful fetch and null before then, so a click made before the response
   * arrives passes a null phone on.
   */
  private var userPrivacyInfo: UserPrivacyInfo? = null
  /**
   * Kept as one instance that fetchData clears and refills, so handlers that read it at click time
   * see the latest fetch.
   */
  private val deviceLoginInfos = arrayListOf<DeviceLoginInfo>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(requireActivity().window) {
      setEdgeToEdgeBarsDefault(0, !resources.isDarkMode)
    }
    binding.root.applyWindowInsets { insets ->
      binding.topLayout.updatePadding(top = insets.top)
    }
    with(binding) {
      toolbar.setNavigationOnClickListener(ClickDispatcher(this@AccountSafeFragment, 15))
      accountLayout.setOnClickListener {
      }
      changeBindPhoneLayout.click {
        // The branch follows the displayed text, which fetchData sets from the phone. A blank text
        // means no phone is bound, so the user goes straight to binding instead of first verifying
        // an old number.
        if (changeBindPhoneView.text.toString().trim().isNotEmpty()) {
          findNavController().navigate(R.id.bind_phone_change_check, bundleOf("bundle_text" to userPrivacyInfo?.phone))
        } else {
          findNavController().navigate(R.id.bind_phone_change)
        }
      }
      safeManagerLayout.setOnClickListener {
        // The device list is serialized to JSON at click time, not when the listener is set.
        FragmentLauncher.startFragment(
          requireContext(),
          SafeManagerFragment::class.java.name,
          bundleOf("bundle_json" to JsonUtil.toJson(deviceLoginInfos)),
          null
        )
      }
      destoryAccountLayout.click {
        val dialogFragment = AccountDeleteConfirmDialog()
        val args = Bundle()
        // The deletion's code goes to the bound phone.
        args.putString("bundle_text", userPrivacyInfo?.phone)
        // Passed here as a parcelable list, which requires DeviceLoginInfo to be Parcelable.
        args.putParcelableArrayList(
          AccountDeleteConfirmDialog.KEY_DEVICE_ITEM_LIST,
          deviceLoginInfos
        )
        dialogFragment.arguments = args
        dialogFragment.show(parentFragmentManager, null)
      }

    }

    parentFragmentManager.setFragmentResultListener(
      "AccountUnbindDialog.key",
      viewLifecycleOwner
    ) { _, _ ->
    }

    BriraRixEvents.Account.bindPhoneChangeFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, AccountSafeCollector(this))

    // Another screen reports a completed account cancellation through this flow, and this page
    // then moves to the success destination.
    BriraRixEvents.Account.cancelAccountChangeFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
      findNavController().navigate(R.id.destroy_account_success)
    }

    // Only a successful authorization binds the WeChat account, then a refetch switches the row
    // to its bound state.
    BriraRixEvents.Wechat.authFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
      if (it is BriraRixEvents.Wechat.AuthResult.Success) {
        sharedViewModel.handleWechatAuth(it.code)
        fetchData()
      }
    }

    // Initial load, run once per view creation.
    fetchData()
  }

  @SuppressLint("SetTextI18n")
  fun fetchData() {
    // Cleared before the login check, so a logged-out user ends with an empty device list while
    // the views keep what they held.
    deviceLoginInfos.clear()
    if (!AccountManager.instance.isLogin()) return
    // Launched in the view lifecycle's scope, so the request is cancelled when the view is
    // destroyed and binding is not touched after that.
    viewLifecycleOwner.lifecycleScope.launch {
      when (
        val response =
          RepositoryProvider.userApi().getPrivacyInfo(AccountManager.instance.user()?.token!!)
      ) {
        is HttpResult.Success -> {
          val privacyInfo = response.data
          userPrivacyInfo = privacyInfo
          binding.accountView.text = privacyInfo.accountId
          val phone = privacyInfo.phone
          binding.changeBindPhoneView.text = phone
          // A null device list leaves the list empty after the clear above.
          privacyInfo.deviceLoginInfos?.let { infos ->
            deviceLoginInfos.addAll(infos)
          }
          // A non-empty phone selects the change-phone label, and an empty one selects the
          // bind-phone label.
          if (phone.isNotEmpty()) {
            binding.bindPhoneView.text = "换绑手机"
          } else {
            binding.bindPhoneView.text = "绑定手机"
          }

          val thirdInfos = privacyInfo.thirdInfos
          // No third-party entries, or no "wechat" entry among them, both show the unbound row and
          // make it clickable. Only a "wechat" entry shows the bind time and nickname.
          if (thirdInfos.isNullOrEmpty()) {
            binding.wechatUnbindView.visibility = View.VISIBLE
            binding.wechatBindView.visibility = View.GONE
            binding.wechatLayout.setOnClickListener(ClickDispatcher2(this@AccountSafeFragment, 13))
          } else {
            // Only the first entry whose platform is "wechat" is used.
            val item = thirdInfos.find { it.platform == "wechat" }
            if (item != null) {
              binding.wechatUnbindView.visibility = View.GONE
              binding.wechatBindView.visibility = View.VISIBLE
              // bindTime is read as epoch milliseconds: 0 would be 1970-01-01 00:00:00 UTC, shown
              // shifted into the device's time zone.
              val dateTime = Date(item.bindTime)
              val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
              val timeStr = sdf.format(dateTime)
              binding.wechatBindView.text = "绑定时间：$timeStr"
              binding.wechatNameView.text = "微信：${item.nickname}"
            } else {
              binding.wechatUnbindView.visibility = View.VISIBLE
              binding.wechatBindView.visibility = View.GONE
              binding.wechatNameView.text = "微信"
              binding.wechatLayout.setOnClickListener(ClickDispatcher2(this@AccountSafeFragment, 13))
            }
          }

        }

        is HttpResult.Failure -> {
          // On failure only the message is shown, and views filled by an earlier fetch keep their
          // values.
          ToastUtil.show(response.message)
        }
      }
    }
  }

  companion object

}
