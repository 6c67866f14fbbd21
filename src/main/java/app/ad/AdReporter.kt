package app.ad

import android.util.Log
import callback.BiddingCallback
import config.AppConfig
import logging.LogThreadFactory
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The ad side's line to servers, on one "log" thread: the remote ad log (every AdLog line), the UT
 * events of monitor.UtEventReporter, and the tracking pings of ads.
 */
object AdReporter {
    private const val TAG = "AdReporter"

    private val client by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).callTimeout(20, TimeUnit.SECONDS).build()
    }
    private val sender = Executors.newSingleThreadExecutor(LogThreadFactory(AtomicInteger()))

    @JvmStatic
    fun report(tag: String, msg: String, extra: String?) {
        post("km_track/ad/log", mapOf("tag" to tag, "msg" to msg, "extra" to extra))
    }

    /** Posts the fields (nulls left out) to path on the app's server; a failure is only logged. */
    @JvmStatic
    fun post(path: String, fields: Map<String, String?>) {
        val body = FormBody.Builder().apply { fields.forEach { (key, value) -> if (value != null) add(key, value) } }.build()
        sender.execute {
            try {
                client.newCall(Request.Builder().url(AppConfig.baseUrl + path).post(body).build()).execute().close()
            } catch (e: Exception) {
                Log.w(TAG, "not sent: $path", e)
            }
        }
    }

    /** GETs url: a 2xx answer goes to callback.onSuccess(body), anything else to callback.error. */
    @JvmStatic
    fun get(url: String, callback: BiddingCallback) {
        sender.execute {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) callback.onSuccess(response.body?.string().orEmpty())
                    else callback.error(response.code, response.message)
                }
            } catch (e: Exception) {
                callback.error(-1, e.toString())
            }
        }
    }
}
