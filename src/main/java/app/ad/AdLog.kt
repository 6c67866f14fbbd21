/*
 * Holds the shared ad logging calls. Each one writes to TLog when AdConfig2.isDebug is true, or to
 * Android Log otherwise, then reports the same tag and text through AdReporter.
 */
package app.ad

import android.util.Log
import com.taobao.tao.log.TLog
import config.AdConfig2

object AdLog {
    fun logInfo(msg: String) {
        val tag = "KMLogAd_" + "初始化"
        if (AdConfig2.isDebug) {
            TLog.logi("AD", tag, msg)
        } else {
            Log.i(tag, msg)
        }
        AdReporter.report(tag, msg, null)
    }

    /**
     * Exceptions use a fixed tag and message at error level, and AdReporter gets the exception's
     * toString as its third argument.
     */
    fun logException(e: Exception) {
        if (AdConfig2.isDebug) {
            TLog.loge("KMLogAd_", "todayIntToInt", e)
        } else {
            Log.e("KMLogAd_", "todayIntToInt", e)
        }
        AdReporter.report("KMLogAd_", "todayIntToInt", e.toString())
    }
}
