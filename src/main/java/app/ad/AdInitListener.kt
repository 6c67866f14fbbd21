/*
 * Handles the ad SDK's initialization result. Success and failure each build a text line with the
 * platform and appId. That line goes to TLog when AdConfig2.isDebug is true and to Log.i
 * otherwise, and then goes to AdReporter.
 */
package app.ad

import android.util.Log
import com.brirarix.ad.sdk.KMAdSdk
import com.taobao.tao.log.TLog
import config.AdConfig2

class AdInitListener : KMAdSdk.OnInitListener {
    override fun success(platform: String?, appId: String?) {
        val logStr = "初始化成功:平台:$platform,appId:$appId"
        val tag = "KMLogAd_" + "初始化"
        if (AdConfig2.isDebug) {
            TLog.logi("AD", tag, logStr)
        } else {
            Log.i(tag, logStr)
        }
        AdReporter.report(tag, logStr, null)
    }

    /**
     * Failure is still logged at info level. A null platform, appId or msg is printed as the text
     * null.
     */
    override fun fail(platform: String?, appId: String?, msg: String?) {
        val logStr = "初始化失败:平台:$platform,appId:$appId,msg:$msg"
        val tag = "KMLogAd_" + "初始化"
        if (AdConfig2.isDebug) {
            TLog.logi("AD", tag, logStr)
        } else {
            Log.i(tag, logStr)
        }
        AdReporter.report(tag, logStr, null)
    }
}
