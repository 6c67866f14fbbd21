/*
 * Loads the pay activity config from the pay API in a caller-given coroutine scope, caches it in
 * config, and posts it on the LiveEventBus key pay_activity_config.
 */
package pay

import android.os.SystemClock
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.pay.data.PayActivityConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repository.RepositoryProvider

object PayActivitiesManager {

    var config: PayActivityConfig? = null

    var lastRequestTime: Long = 0

    fun requestConfigIfNeed(scope: CoroutineScope) {
        scope.launch {
            fetchConfig()
        }
    }

    suspend fun fetchConfig() {
        // The time is stamped before the request, so failed calls also count. On failure, config
        // keeps its old value and nothing is posted.
        lastRequestTime = SystemClock.uptimeMillis()
        val result = RepositoryProvider.payApi().getFloatActivities()
        if (result is HttpResult.Success) {
            config = result.data
            LiveEventBus.get<PayActivityConfig>("pay_activity_config").post(config)
        }
    }
}
