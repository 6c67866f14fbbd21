/*
 * Receives WeChat payment callbacks in an activity that shows no transition animation. The SDK's
 * handleIntent is called from onCreate and onNewIntent and reports results through onResp. onResp
 * logs the error code, starts SendPayCoroutine for payment responses only, and then finishes. An
 * intent that is not handled, or whose handling throws, finishes the activity at once.
 */
package com.brirarix.reader.wechat

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import coroutine.AppScope
import display.setEdgeToEdgeBars
import app.event.SendPayCoroutine
import kotlinx.coroutines.launch
import theme.isDarkMode

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Set in onCreate; onNewIntent treats a null api as not handled.
     */
    private var api: IWXAPI? = null

    override fun finish() {
        super.finish()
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
            // A false result means onResp will not be called, so the screen closes here.
            if (!handled) finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent() to the new intent before handing it to the SDK.
        setIntent(intent)
        val handled = try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Compares with true because a null api gives a null result.
        if (handled != true) finish()
    }


    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        Log.e(
            "WXPayEntryActivity",
            "onResp = " + baseResp.errCode + " , " + baseResp.errStr + " "
        )

        // 5 = ConstantsAPI.COMMAND_PAY_BY_WX
        if (baseResp.type == 5) {
            // Runs in AppScope because this activity finishes right after.
            AppScope.launch(block = SendPayCoroutine(baseResp, null))
        }

        // Closes for every response, whether it was a payment or not.
        finish()
    }

}
