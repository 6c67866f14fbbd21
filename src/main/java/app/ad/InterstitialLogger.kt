/*
 * Logs interstitial ad messages with the current pageIndex in brackets, giving "[-1]" until the
 * index is set. Output goes to TLog or Log, then to AdReporter, as AdLog does.
 */
package app.ad

import android.util.Log
import com.taobao.tao.log.TLog
import config.AdConfig2

class InterstitialLogger {
    var pageIndex = -1

    fun log(msg: String) {
        val logStr = "[$pageIndex]$msg"

        val tag = "KMLogAd_" + "插页"
        if (AdConfig2.isDebug) {
            TLog.logi("AD", tag, logStr)
        } else {
            Log.i(tag, logStr)
        }
        AdReporter.report(tag, logStr, null)
    }
}
