/*
 * Withdraws money to Alipay using withdrawal data passed in the launching intent as JSON. onCreate
 * parses that data into withdrawalInfo. If an Alipay authorization with an account is present, it
 * calls requestWithdrawal at once; otherwise it runs createOrder in the lifecycle scope.
 * requestWithdrawal checks the amount fields and the login state, calls the pay API in a coroutine
 * and, on success, posts a status event and opens the result web page. On success and on every
 * failure path the activity finishes, and each failure shows a toast first.
 */
package com.brirarix.reader.pay.payment

import android.os.Bundle
import android.view.ViewGroup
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
import display.setEdgeToEdgeBarsDefault
import kotlinx.coroutines.launch
import log.LogUtil
import account.AccountManager
import pay2.createOrder
import repository.RepositoryProvider
import toast.ToastUtil

class AlipayWithdrawalActivity : BaseActivity(R.layout.activity_payment) {

    // 从内容视图的第一个子视图绑定布局
    val binding: ActivityPaymentBinding by lazy(LazyThreadSafetyMode.NONE) {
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
            // fromJson is not wrapped in runCatching here, so malformed JSON throws out of
            // onCreate.
            withdrawalInfo = adapter.fromJson(infoString)
        }

        // 检查是否已绑定支付宝授权（alipay 授权信息）
        val authorization = withdrawalInfo?.authList?.find { it.platform == "alipay" && !it.account.isNullOrEmpty() }
        // Only an entry with platform exactly "alipay" and a non-empty account counts; a null
        // withdrawalInfo or authList leads to the else branch.
        if (authorization != null) {
            LogUtil.log("Alipay", "已经绑定过，直接提现")
            requestWithdrawal()
        } else {
            // Launched in lifecycleScope, so the coroutine is cancelled if the activity is
            // destroyed first.
            lifecycleScope.launch {
                createOrder()
            }
        }
    }


    fun requestWithdrawal() {
        // A null withdrawalInfo also fails here, because both safe calls then yield null.
        if (withdrawalInfo?.withdrawAmountUnitPrice.isNullOrEmpty() || withdrawalInfo?.amount == null) {
            ToastUtil.show("提现失败，请稍后重试")
            finish()
            return
        }
        // A logged-in user whose account object is null still proceeds, with an empty userId.
        val userId = if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().getUserAccount()?.userId ?: ""
        } else {
            ToastUtil.show("用户未登录，请登录后重试")
            finish()
            return
        }

        lifecycleScope.launch {
            // 使用 API 异步调用发起提现
            val response = RepositoryProvider.payApi.initiateWithdrawal(
                tip = "alipay",
                withdrawAmountUnitPrice = withdrawalInfo?.withdrawAmountUnitPrice ?: "",
                amount = withdrawalInfo?.amount?.toString() ?: "",
                userId = userId
            )
            when (response) {
                is HttpResult.Success -> {
                    // Posts the platform name under the "vip_status_change" key so any observer of
                    // that key is notified.
                    LiveEventBus.get<String>("vip_status_change").post("alipay")
                    WebViewActivity.start(
                        this@AlipayWithdrawalActivity,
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
                    // Finishing after starting the web page means back from the result page skips
                    // this screen.
                    finish()
                }
                is HttpResult.Failure -> {
                    ToastUtil.show(response.message)
                    finish()
                }
            }
        }


    }
}
