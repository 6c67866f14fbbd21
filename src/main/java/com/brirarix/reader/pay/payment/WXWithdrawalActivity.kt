/*
 * Withdraws money to WeChat using withdrawal data passed in the intent as JSON. If withdrawalInfo
 * already holds a WeChat authorization with an account, onCreate calls requestWithdrawal directly.
 * Otherwise it requires the WeChat client, sends an authorization request and subscribes
 * WechatAuthCollector, which receives this activity, to the auth event flow. requestWithdrawal
 * checks the amount fields and login state, calls the pay API in a coroutine, and on success hides
 * the text view, posts a status event and opens the result page. On success and on every failure
 * path it finishes, and each failure shows a toast first. The IWXAPIEventHandler callbacks have
 * empty bodies.
 */
package com.brirarix.reader.pay.payment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityPaymentBinding
import com.brirarix.reader.pay.data.WithdrawalInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.web.WebUtils
import com.brirarix.reader.ui.web.WebViewActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import display.setEdgeToEdgeBarsDefault
import flows.collectWithLifecycle
import kotlinx.coroutines.launch
import app.event.BriraRixEvents
import pay2.WechatAuthCollector
import toast.ToastUtil
import log.LogUtil
import account.AccountManager
import repository.RepositoryProvider

class WXWithdrawalActivity : BaseActivity(R.layout.activity_payment), IWXAPIEventHandler {
    // 从内容视图的第一个子视图绑定布局
    private val binding: ActivityPaymentBinding by lazy(LazyThreadSafetyMode.NONE) {
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        ActivityPaymentBinding.bind(childAt)
    }
    /**
     * Stays null when the extra is missing or empty; requestWithdrawal then fails its first check.
     */
    var withdrawalInfo: WithdrawalInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setEdgeToEdgeBarsDefault()

        // 解析传入的 withdrawalInfo
        val infoString = intent.getStringExtra("withdrawal_info")
        if (!infoString.isNullOrEmpty()) {
            val adapter = MoshiUtils.moshiBuild.adapter(WithdrawalInfo::class.java)
            // Not wrapped in runCatching, so a malformed JSON string throws out of onCreate.
            withdrawalInfo = adapter.fromJson(infoString)
        }

        // 检查是否已绑定微信授权（wechat 授权信息）
        val authorization = withdrawalInfo?.authList?.find { it.platform == "wechat" && !it.account.isNullOrEmpty() }
        // Only an entry with platform exactly "wechat" and a non-empty account counts; a null
        // authList falls through to the authorization path.
        if (authorization != null) {
            LogUtil.log("WeChat", "已经绑定过，直接提现")
            requestWithdrawal()
        } else {
            // 启动授权流程
            val wxApi = WXAPIFactory.createWXAPI(applicationContext, "")
            // Without the client, the activity toasts and finishes before registering, sending a
            // request or subscribing.
            if (!wxApi.isWXAppInstalled) {
                ToastUtil.show("还没有安装微信客户端")
                finish()
                return
            }
            wxApi.registerApp("")
            // snsapi_userinfo asks for user-info authorization; the state value is returned
            // unchanged in the authorization response.
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "none"
            }
            wxApi.sendReq(req)

            // Subscribed after sendReq, at CREATED, so collection continues while the WeChat
            // client is in front and this activity is stopped.
            BriraRixEvents.Wechat.authFlow.collectWithLifecycle(
                this,
                Lifecycle.State.CREATED,
                WechatAuthCollector(this)
            )
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
    }

    fun requestWithdrawal() {
        // A null withdrawalInfo fails here too, since both safe calls then give null.
        if (withdrawalInfo?.withdrawAmountUnitPrice.isNullOrEmpty() || withdrawalInfo?.amount == null) {
            ToastUtil.show("requestWithdrawal 提现失败，请稍后重试")
            finish()
            return
        }
        // A logged-in user with a null account object still proceeds with an empty userId.
        val userId = if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().getUserAccount()?.userId ?: ""
        } else {
            ToastUtil.show("用户未登录，请登录后重试")
            finish()
            return
        }

        // Runs in lifecycleScope, so the request coroutine is cancelled if the activity is
        // destroyed before it returns.
        lifecycleScope.launch {
            // 使用 API 异步调用发起提现
            val response = RepositoryProvider.payApi.initiateWithdrawal(
                tip = "wechat",
                withdrawAmountUnitPrice = withdrawalInfo?.withdrawAmountUnitPrice ?: "",
                amount = withdrawalInfo?.amount?.toString() ?: "",
                userId = userId
            )
            when (response) {
                is HttpResult.Success -> {
                    // This may be the first access of the lazy binding; it hides the text view
                    // before the result page opens.
                    binding.textView.visibility = View.GONE
                    // Posts "wechat" under the "vip_status_change" key so any observer of that key
                    // is notified.
                    LiveEventBus.get<String>("vip_status_change").post("wechat")
                    WebViewActivity.start(
                        this@WXWithdrawalActivity,
                        WebUtils.appendParams(
                            "https://h5.books.example/withdraw/result",
                            mapOf(
                                "cashAmount" to (response.data.cashAmount?.toString() ?: withdrawalInfo?.cashAmount?.toString().orEmpty()),
                                "date" to System.currentTimeMillis().toString(),
                                "web_ver" to "1",
                                "pkg" to "com.brirarix.quge",
                            )
                        ),
                        false
                    )
                    // Finishing here means back from the result page does not return to this
                    // screen.
                    finish()
                }
                is HttpResult.Failure -> {
                    // The server's failure message is shown as-is before the activity closes.
                    ToastUtil.show(response.message)
                    finish()
                }
            }
        }


    }
}
