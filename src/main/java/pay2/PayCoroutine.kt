/*
 * Runs an Alipay payment for the payment activity. On failure it reports it, shows a toast and
 * closes the screen. On success it reports it, sends the raw result to the server and refreshes
 * VIP state. For a user with a token, it fetches the VIP expiry time and saves it in both
 * VipStatusChecker and MMKV. Every success path ends by posting "vip_status_change" with the
 * result and finishing the activity.
 */
package pay2

import account.AccountManager
import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.pay.payment.AlipayPaymentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.PayFailureReport
import report.PaySuccessReport
import log.LogUtil
import repository.RepositoryProvider
import storage.KvStore
import toast.ToastUtil
import vip.VipInfoHolder
import vip.VipStatusChecker

suspend fun AlipayPaymentActivity.pay(orderInfo: String) {
    // payV2 blocks until the user leaves Alipay, so it runs on Dispatchers.IO and not on the main
    // thread.
    val result = withContext(Dispatchers.IO) {
        PayTask(this@pay).payV2(orderInfo, true)
    }
    val resultStatus = result["resultStatus"]
    val resultInfo = result["result"]
    LogUtil.log("Pay", "PayType=${payType} | ResultStatus=${resultStatus} | Result=${resultInfo}")
    // Success needs both status "9000" and a non-empty result. Any other status, including null,
    // takes the failure branch.
    val isSuccess = resultStatus == "9000" && resultInfo.isNullOrEmpty().not()
    if (isSuccess) {
        PaySuccessReport.report()
        lifecycleScope.launch {
            val tradeResult = kotlin.run {
                val params = hashMapOf<String, Any>(
                    "alipay_result" to resultInfo!!
                )
                RepositoryProvider.payApi().syncAlipayTrade(params)
            }
            // RESULT_OK is set only when the trade sync succeeds. If the sync fails, a toast is
            // shown, but the VIP refresh, the event and finish still run.
            when (tradeResult) {
                is HttpResult.Success<*> -> {
                    setResult(Activity.RESULT_OK)
                }

                is HttpResult.Failure -> {
                    ToastUtil.show(tradeResult.message)
                }
            }
            VipInfoHolder.refresh()
            val userInfo = AccountManager.getInstance().currentAccount()
            // A null account also counts as having no token, so userInfo can't be null at the !!
            // in the VIP request below.
            if (userInfo?.token.isNullOrEmpty()) {
                LiveEventBus.get<String>("vip_status_change").post(resultInfo)
                finish()
                return@launch
            }
            val vipInfoResult = RepositoryProvider.appApi()
                .getUserVipInfo(userInfo!!.userId)
            when (vipInfoResult) {
                is HttpResult.Success -> {
                    VipStatusChecker.vipExpireTime = vipInfoResult.data.expireTime
                    KvStore.mmkv.putLong(
                        "vip_expire_time",
                        vipInfoResult.data.expireTime
                    )
                }

                is HttpResult.Failure -> {
                    // On failure, the old expiry time stays in VipStatusChecker and MMKV.
                    ToastUtil.show("更新Vip状态失败，请稍后再试")
                }
            }
            LiveEventBus.get<String>("vip_status_change").post(resultInfo)
            finish()
        }
    } else {
        PayFailureReport.report(orderNumber, payType, resultStatus)
        ToastUtil.show(getString(R.string.pay_error_message))
        finish()
    }
}
