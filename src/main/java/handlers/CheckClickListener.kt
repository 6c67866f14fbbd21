package handlers

import account.AccountManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.event.cancelAccountChangeCoroutine
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil

/**
 * A check button's click listener; kind 7: the account deletion's code is checked, the account
 * cancelled on the server and signed out here, and the account-cancel event tells the pages.
 */
class CheckClickListener(private val kind: Int, private val fragment: AccountDestroyCheckFragment, private val phone: String) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind != 7) return
        val code = fragment.binding.editTextCodeView.text?.trim()?.toString().orEmpty()
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val api = RepositoryProvider.userApi()
            val checked = api.verifyCode(phone, code, "cancel")
            if (checked is HttpResult.Failure) return@launch ToastUtil.show(checked.message)
            val cancelled = api.cancelLogin(AccountManager.instance.currentAccount()?.token.orEmpty())
            if (cancelled is HttpResult.Failure) return@launch ToastUtil.show(cancelled.message)
            AccountManager.instance.logout()
            cancelAccountChangeCoroutine()
        }
    }
}
