/*
 * Shows the signed-in user's nickname and signature, and holds the two top-level helpers that the
 * profile screens share. loadProfile and updateProfile read the current account's token from
 * AccountManager and call the user API through RepositoryProvider. They turn an HttpResult.Failure
 * into a toast, so their callers see only a value, or null or false. The page reloads in onResume,
 * so edits made on ProfileEditFragment appear on return.
 */
package com.brirarix.reader.ui.profile

import account.AccountManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ad.ClickDispatcher
import app.ui.callbacks.InsetsHandler
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentProfileBinding
import com.brirarix.reader.model.profile.UserBean
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil
import views.applyImeEdge

/** The user's profile page; its edit button opens ProfileEditFragment. */
class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    val binding by viewBinding(FragmentProfileBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyImeEdge(InsetsHandler(this, 3))
        binding.backView.setOnClickListener(ClickDispatcher(this, 9))
        binding.editView.setOnClickListener {
            FragmentLauncher.startFragment(requireContext(), ProfileEditFragment::class.java.name, BaseActivity.emptyArgs(), null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tied to the view's lifecycle scope; a null profile leaves the old text, and an empty
        // nickname or signature shows a fixed placeholder.
        viewLifecycleOwner.lifecycleScope.launch {
            val user = loadProfile() ?: return@launch
            binding.nicknameView.text = user.nickname.ifEmpty { "未设置昵称" }
            binding.signView.text = user.signature.ifEmpty { "这个人很懒，什么都没写" }
        }
    }
}

/** The signed-in user's profile from the server, or null (with a toast) when it can't be had. */
suspend fun loadProfile(): UserBean? {
    // With no signed-in account nothing is requested and no toast is shown.
    val token = AccountManager.instance.currentAccount()?.token ?: return null
    return when (val result = RepositoryProvider.userApi().getUserDetail(token)) {
        is HttpResult.Success -> result.data
        is HttpResult.Failure -> null.also { ToastUtil.show(result.message) }
    }
}

/** Changes the given profile fields on the server (null ones stay); true when it did. */
suspend fun updateProfile(nickname: String? = null, signature: String? = null, birthday: String? = null, sex: Int? = null): Boolean {
    // A missing account does not stop the request here: it is sent with an empty token.
    val token = AccountManager.instance.currentAccount()?.token.orEmpty()
    val result = RepositoryProvider.userApi().updateUserInfo(token, nickname = nickname, avatar = null, background = null, birthday = birthday, signature = signature, sex = sex)
    if (result is HttpResult.Failure) ToastUtil.show(result.message)
    return result is HttpResult.Success
}
