/*
 * Keeps the app's server config in memory, loading it first from a JSON copy in MMKV.
 * requestConfigIfNeed fetches a new copy from the network in a background coroutine, but only when
 * at least six hours have passed since the last fetch. A successful fetch replaces the config,
 * saves it as JSON and posts it on "app_config_update".
 */
package config

import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.reader.config.data.ConfigInfo
import coroutine.AppScope
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import storage.KvStore

object AppConfigManager {

    private var lastFetchTime = 0L

    var appConfig: ConfigInfo? = null
        private set

    /**
     * If the stored value can't be parsed, the error is ignored and appConfig stays null until a
     * fetch succeeds.
     */
    init {
        try {
            appConfig = MoshiUtils.fromJson<ConfigInfo>(KvStore.mmkv.getString("key_app_config", "")!!)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun requestConfigIfNeed() {
        // 1000*60*60*6 is 21,600,000 ms, which is six hours. lastFetchTime starts at 0, so the
        // first call in a process always fetches.
        if (System.currentTimeMillis() - lastFetchTime > 1000 * 60 * 60 * 6) {
            AppScope.launch {
                fetchConfig()
            }
        }
    }

    suspend fun fetchConfig() {
        // The time is set before the request, so a failed fetch also blocks retries through
        // requestConfigIfNeed for six hours.
        lastFetchTime = System.currentTimeMillis()
        when (val result = RepositoryProvider.appApi().getConfigInfo()) {
            is HttpResult.Success<ConfigInfo> -> {
                appConfig = result.data
                KvStore.mmkv.putString("key_app_config", MoshiUtils.toJson(appConfig).orEmpty())
                LiveEventBus.get<ConfigInfo>("app_config_update").post(appConfig)
            }

            else -> {}
        }
    }
}
