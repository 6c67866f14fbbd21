/*
 * Runs a WeChat Pay checkout for the pay type and PayInfo JSON taken from the intent. onCreate
 * first installs a back handler that needs two presses within two seconds to leave. It then parses
 * the extras, creates the WeChat API object, and registers it only when the client is installed.
 * It subscribes WechatPayCollector to the pay event flow and launches PayOrderCoroutine only when
 * both pay type and payInfo are valid. Both helpers receive the activity itself, and PayTracker is
 * called whether or not the order started.
 */
package com.brirarix.reader.pay.payment

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityPaymentBinding
import com.brirarix.reader.pay.data.PayInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import display.setEdgeToEdgeBarsDefault
import wxpay.WXPayState
import flows.collectWithLifecycle
import kotlinx.coroutines.launch
import app.event.BriraRixEvents
import pay2.PayOrderCoroutine
import pay2.WechatPayCollector
import toast.ToastUtil
import util.PayTracker

class WXPayPaymentActivity : BaseActivity(R.layout.activity_payment) {
    // 从内容视图的第一个子视图绑定布局
    private val binding: ActivityPaymentBinding by lazy(LazyThreadSafetyMode.NONE) {
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        ActivityPaymentBinding.bind(childAt)
    }

    var payType: String? = null
    var payInfo: PayInfo? = null
    var wxPayState: WXPayState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setEdgeToEdgeBarsDefault()

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // 初始化支付相关数据
        payType = intent.getStringExtra("pay_type")
        val payInfoJson = intent.getStringExtra("pay_info")

        val adapter = MoshiUtils.moshiBuild.adapter(PayInfo::class.java)
        // Missing or malformed JSON leaves payInfo null, which the toast below reports.
        payInfo = runCatching { adapter.fromJson(payInfoJson ?: "") }.getOrNull()

        // 初始化微信支付状态并注册应用
        wxPayState = WXPayState().apply {
            api = WXAPIFactory.createWXAPI(applicationContext, "")
            // isRegistered stays at its default unless the client is installed and registerApp is
            // called.
            if (api?.isWXAppInstalled == true) {
                isRegistered = true
                api?.registerApp("")
            }
        }

        // 在 CREATED 状态下收集微信支付事件
        BriraRixEvents.Wechat.payFlow.collectWithLifecycle(
            this,
            Lifecycle.State.CREATED,
            WechatPayCollector(this)
        )

        // 启动支付流程
        payType
            .takeIf { !it.isNullOrEmpty() }
            ?.let {
                // The inner elvis handles an invalid payInfo and the outer one a null or empty
                // payType; in both cases only a toast appears and the activity stays open.
                payInfo?.takeIf { it.isValid() }
                    ?.let {
                        lifecycleScope.launch {
                            PayOrderCoroutine(this@WXPayPaymentActivity)
                        }
                    }
                    ?: ToastUtil.show("创建订单失败-无效的支付type和info")
            }
            ?: ToastUtil.show("创建订单失败-无效的支付type和info")
        // Runs in every case, including when payInfo is null or the order was not started.
        PayTracker.track(payInfo, payType)
    }

    /**
     * Starting at 0 makes the first press always show the toast, since the current time is far
     * beyond 2000 ms.
     */
    private var lastBackPressTime = 0L
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 当前时间
            val currentTime = System.currentTimeMillis()
            // Example: a press at time t shows the toast; a press at t+1500 leaves, while one at
            // t+2500 shows the toast again and resets the timer.
            if (currentTime - lastBackPressTime > 2000) {
                // 如果超过两秒，则显示提示并更新时间
                ToastUtil.show(R.string.pay_cancel_toaster)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                // 如果两秒内再次按下返回键，则退出Activity
                remove() // 移除此回调
                // remove() on the line above runs first so this call reaches the default handling
                // instead of re-entering this callback.
                onBackPressedDispatcher.onBackPressed() // 触发默认的返回操作
            }
        }
    }
}
