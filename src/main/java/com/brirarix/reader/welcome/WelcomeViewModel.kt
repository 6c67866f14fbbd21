package com.brirarix.reader.welcome

import account.AccountManager
import androidx.lifecycle.ViewModel
import app.ad.AdInitListener
import app.sdk.TanxSdkManager
import com.brirarix.reader.KMApplication
import androidx.lifecycle.viewModelScope
import com.brirarix.network.core.HttpResult
import config.AppConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import storage.KvStore

sealed class WelcomeEvent {
    object GoHome : WelcomeEvent()
}

class WelcomeViewModel : ViewModel() {

    private val eventChannel = Channel<WelcomeEvent>(Channel.BUFFERED)
    val events: Flow<WelcomeEvent> = eventChannel.receiveAsFlow()

    /**
     * Registers this install on the server unless an account is kept, then goes home: a failed
     * registration still goes home, as a guest without account.
     */
    fun register() {
        // Once the privacy terms are agreed (not on a start within 48 h of a refusal), the ad SDK starts (once),
        // fetching the device ids on its pool.
        if (KvStore.mmkv.getInt("privacy_confirm_version", 0) >= 1) {
            TanxSdkManager.init2(KMApplication.appContext(), a4.a_2(), null) { AdInitListener().success("tanx", null) }
        }
        viewModelScope.launch {
            if (AccountManager.instance.currentAccount()?.token == null) {
                val params = hashMapOf<String, Any>("udid" to AppConfig.getUdid(), "channel" to AppConfig.channel)
                val result = RepositoryProvider.userApi().registerUser(params)
                if (result is HttpResult.Success) AccountManager.instance.save(result.data)
            }
            eventChannel.send(WelcomeEvent.GoHome)
        }
    }
}
