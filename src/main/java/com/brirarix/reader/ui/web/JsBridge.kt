package com.brirarix.reader.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import app.ui.callbacks.InsetsHandler
import com.brirarix.ad.core.base.AdConfig
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoLoaderListener
import com.brirarix.ad.mediation.rewardvideo.MRewardVideo
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoadParam
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.pay.payment.AlipayPaymentActivity
import com.brirarix.reader.pay.payment.AlipayWithdrawalActivity
import com.brirarix.reader.pay.payment.WXPayPaymentActivity
import com.brirarix.reader.pay.payment.WXWithdrawalActivity
import com.brirarix.reader.ui.login.LoginActivity
import coroutine.AppScope
import io.RewardVideoLoader
import kotlinx.coroutines.launch
import repository.RepositoryProvider
import task.TaskObserves
import toast.ToastUtil

/**
 * The "Android" object that the app's web pages call: payments and withdrawals ("wechat" or
 * "alipay"), a reward video for a welfare task, another page, login. Calls arrive on a binder
 * thread and are run on the main thread.
 */
class JsBridge(webView: WebView, private val fragmentManager: FragmentManager) {
    val webView: WebView? = webView

    private fun onMain(block: (Activity) -> Unit) {
        val view = webView ?: return
        view.post { (view.context as? Activity)?.let(block) }
    }

    private fun start(activity: Activity, target: Class<out Activity>, vararg extras: Pair<String, String>) =
        activity.startActivity(Intent(activity, target).apply { extras.forEach { (key, value) -> putExtra(key, value) } })

    /** Pays for payInfo (the PayInfo JSON) with WeChat Pay or Alipay. */
    @JavascriptInterface
    fun pay(payType: String, payInfo: String) = onMain {
        start(it, if (payType == "alipay") AlipayPaymentActivity::class.java else WXPayPaymentActivity::class.java, "pay_type" to payType, "pay_info" to payInfo)
    }

    /** Withdraws the gold (withdrawalInfo: the WithdrawalInfo JSON) to WeChat or Alipay. */
    @JavascriptInterface
    fun withdraw(type: String, withdrawalInfo: String) = onMain {
        start(it, if (type == "alipay") AlipayWithdrawalActivity::class.java else WXWithdrawalActivity::class.java, "withdrawal_info" to withdrawalInfo)
    }

    @JavascriptInterface
    fun openPage(url: String, title: String) = onMain { WebViewActivity.start(it, url, false, title) }

    /** Another page over this one, in a bottom sheet. */
    @JavascriptInterface
    fun openDialog(url: String) = onMain {
        WebViewBottomSheetDialog.newInstance(url).show(fragmentManager, WebViewBottomSheetDialog::class.java.name)
    }

    @JavascriptInterface
    fun login() = onMain { it.startActivity(Intent(it, LoginActivity::class.java)) }

    /** A welfare task's reward video: watched to the reward, the task's gold goes to the page as video-more-completed. */
    @JavascriptInterface
    fun watchRewardVideo(taskId: String, codeId: String) = onMain { activity ->
        RewardVideoLoader(AdConfig("FL", "", codeId), 0).loadAd(MRewardVideoLoadParam(activity), object : IMRewardVideoLoaderListener {
            override fun onAdLoadSuccess(ads: List<MRewardVideo>) {
                val video = ads.firstOrNull() ?: return onAdLoadFail("", "")
                video.setAdListener(RewardListener(taskId, codeId))
                video.showRewardVideo(activity)
            }

            override fun onAdLoadFail(code: String, msg: String) = ToastUtil.show("视频加载失败，请稍后再试")
        })
    }

    private inner class RewardListener(private val taskId: String, private val codeId: String) : IMRewardVideoListener {
        override fun onADExpose() {}
        override fun onADClick() {}
        override fun onADClose() {}
        override fun onVideoComplete() {}

        override fun onReward(param: Bundle) {
            AppScope.launch {
                val result = RepositoryProvider.welfareApi().reportVideoTask(taskId, codeId, "0")
                InsetsHandler(this@JsBridge, 7).invoke(result is HttpResult.Success, (result as? HttpResult.Success)?.data)
                if (result is HttpResult.Success) TaskObserves.taskCompleted.postValue(taskId)
            }
        }
    }
}
