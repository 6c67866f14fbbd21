package testsupport

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.robolectric.Shadows.shadowOf

/** WeChat's reply, sent as the WeChat app sends it to the app's wxapi entry (WXEntryActivity, WXPayEntryActivity); the intent it starts. */
fun weChatReply(reply: BaseResp, entry: String = "WXEntryActivity"): Intent {
    val context = ApplicationProvider.getApplicationContext<Application>()
    MMessageActV2.send(context, MMessageActV2.Args().apply {
        targetPkgName = context.packageName
        targetClassName = "${context.packageName}.wxapi.$entry"
        content = "weixin://sendresp?appid="
        bundle = Bundle().also { reply.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
    })
    return shadowOf(context).nextStartedActivity
}
