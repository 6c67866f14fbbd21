/*
 * Fetches one ad of a given type from the app's server on the app scope and hands it to a
 * VideoTextCallback, which logs either a fill or no fill.
 */
package app.ad

import adcallback.VideoTextCallback
import com.brirarix.network.utils.MoshiUtils
import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import config.AppConfig

/** Asks the ad server for an ad of a type (within timeoutSeconds); the callback hears the ad or that none came. */
object AdRequester {
    private val client by lazy { OkHttpClient() }

    fun request(type: String, param: Any?, callback: VideoTextCallback, timeoutSeconds: Int) {
        AppScope.launch {
            // The timeout is in seconds (3 gives 3000 ms). When it runs out, ad is null and the
            // no-ad branch runs.
            val ad = withTimeoutOrNull(timeoutSeconds * 1000L) {
                withContext(Dispatchers.IO) {
                    // A network error, an unreadable body, or a "data" field that is not an object
                    // each become null, so they also end in onNoAd.
                    runCatching {
                        client.newCall(Request.Builder().url(AppConfig.baseUrl + "km_ad/request?type=$type").build()).execute()
                            .use { it.body?.string() }?.let { MoshiUtils.fromJson<Map<*, *>>(it)?.get("data") as? Map<*, *> }
                    }.getOrNull()
                }
            }
            if (ad != null) callback.onAd(type, param, ad) else callback.onNoAd(type, param)
        }
    }
}
