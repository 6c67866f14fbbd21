/*
 * Receives WeChat SDK callbacks in an activity that shows no transition animation. onCreate and
 * onNewIntent pass the incoming intent to the SDK's handleIntent, which reports results through
 * onResp on this handler. onResp logs the result, starts SendAuthCoroutine for auth responses, and
 * then finishes. If the SDK does not handle the intent, or handling throws, the activity finishes
 * at once.
 */
package com.brirarix.reader.wechat

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.taobao.tao.log.TLog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AdConfig2
import coroutine.AppScope
import display.setEdgeToEdgeBars
import app.event.SendAuthCoroutine
import kotlinx.coroutines.launch
import theme.isDarkMode

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, where a null api counts as not handled.
     */
    private var api: IWXAPI? = null

    override fun finish() {
        super.finish()
        // Disabling the exit animation here and the enter animation in onCreate keeps this
        // pass-through screen from showing.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        window.setEdgeToEdgeBars(Color.TRANSPARENT, Color.TRANSPARENT, !resources.isDarkMode, false)
        api = WXAPIFactory.createWXAPI(this, "", false).also {
            it.registerApp("")
            val handled = try {
                it.handleIntent(intent, this)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // A false result means no callback will arrive, so finishing avoids leaving an empty
            // screen.
            if (!handled) finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in line with the newest intent.
        setIntent(intent)
        val handled = try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // handled is null when api was never created, and that also finishes.
        if (handled != true) finish()
    }


    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        with("Binding resp : ${baseResp.errCode} | ${baseResp.errStr} | ${baseResp.type}") {
            // Debug builds log through TLog and other builds through Log.i.
            if (AdConfig2.isDebug) TLog.logi("km", "WeChat", this) else Log.i("WeChat", this)
        }

        when (baseResp.type) {
            // 1 = ConstantsAPI.COMMAND_SENDAUTH
            ConstantsAPI.COMMAND_SENDAUTH -> {
                // It runs in AppScope because this activity finishes on the next line.
                AppScope.launch(block = SendAuthCoroutine(baseResp, null))
            }
            else -> {}
        }

        // Finishes for every response type, including those the when ignores.
        finish()
    }

}
