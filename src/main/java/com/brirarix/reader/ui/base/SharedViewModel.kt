package com.brirarix.reader.ui.base

import account.AccountManager
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.event.bindPhoneChangeCoroutine
import com.brirarix.network.core.HttpResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import toast.ToastUtil

class SharedViewModel(application: Application) : AndroidViewModel(application) {

    /** Asks the server to text a code to phone; type 1 is the check of the bound phone before a change. */
    fun sendPhoneCode(phone: String, type: Int): Job? {
        if (phone.isBlank()) return null
        return viewModelScope.launch {
            val result = RepositoryProvider.userApi().sendVerificationCode(phone, if (type == 1) "change_phone" else "bind_phone")
            if (result is HttpResult.Failure) ToastUtil.show(result.message)
        }
    }

    /** Checks the code sent to the bound phone; on success the change goes on to the new phone. */
    suspend fun bindPhoneChangeCheck(phone: String, code: String) {
        val params = hashMapOf<String, Any>("phone" to phone, "code" to code, "token" to AccountManager.instance.currentAccount()?.token.orEmpty())
        when (val result = RepositoryProvider.userApi().checkBindPhone(params)) {
            is HttpResult.Success -> bindPhoneChangeCoroutine()
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }

    /** Binds the WeChat account that authorised with code (WeChat's reply) to this account. */
    suspend fun handleWechatAuth(code: String) {
        val params = hashMapOf<String, Any>("code" to code, "platform" to "wechat", "token" to AccountManager.instance.currentAccount()?.token.orEmpty())
        val result = RepositoryProvider.userApi().loginByOauth(params)
        if (result is HttpResult.Failure) ToastUtil.show(result.message)
    }
}
