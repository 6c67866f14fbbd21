/*
 * Shows the account-deletion notice screen. A WebView loads the notice page with JavaScript and a
 * JsBridge exposed, and below it sit a tick box, a linked prompt text and a done button. The done
 * button starts disabled and is enabled only after a result arrives under the tip dialog key; that
 * result also ticks the box and sets agreed. A later result, arriving once agreed is already true,
 * opens AccountDestroyCheckFragment with this fragment's arguments and finishes the current
 * activity.
 */
package com.brirarix.reader.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import app.settings.ui.LinkSpan
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.web.JsBridge
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import leaderboard.InsetsApplier
import ui.click.ClickDispatcher
import theme.isDarkMode
import views.applyImeEdge

class AccountDestoryFragment : BaseFragment(R.layout.fragment_account_destory) {
    val binding by viewBinding(AccountDestoryViewBinder)
    /**
     * agreed lives on the fragment rather than on the view, so a recreated view reads its last
     * value when the done button state is set further down.
     */
    var agreed = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.apply {
            root.applyImeEdge(InsetsApplier(this@AccountDestoryFragment, 3))

            webView.settings.apply {
                databaseEnabled = false
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                builtInZoomControls = false
                allowFileAccess = false
                domStorageEnabled = true
                setGeolocationEnabled(true)
                // MIXED_CONTENT_NEVER_ALLOW blocks HTTP subresources on an HTTPS page, and file
                // access is turned off above, while JavaScript and DOM storage stay on for the
                // page's scripts.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Page scripts reach the JsBridge through the global name Android, and only its
            // methods marked @JavascriptInterface are exposed to them.
            webView.addJavascriptInterface(
                JsBridge(webView, parentFragmentManager), "Android"
            )

            toolbar.setNavigationOnClickListener(ClickDispatcher(this@AccountDestoryFragment, 15))
            doneView.setOnClickListener(ViewClickListener(this@AccountDestoryFragment, 16))
            privacyCheckbox.setOnClickListener(ClickDispatcher2(this@AccountDestoryFragment, 12))

            //配置富文本
            binding.privacyView.apply {
                // A highlight colour of 0 is fully transparent, so tapping the link leaves no
                // coloured background behind.
                highlightColor = 0
                // Without LinkMovementMethod, the TextView does not pass taps on to ClickableSpan
                // objects in its text.
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannedString(SpannableStringBuilder().apply {
                    append("阅读并同意")
                    // startIndex is the length after the first append, so the span covers only the
                    // bracketed part. The first append adds 5 characters and the second adds 6,
                    // giving the range 5 to 11 with the end exclusive.
                    val startIndex = length
                    append("《重要提醒》")
                    setSpan(
                        LinkSpan(
                            this@AccountDestoryFragment,
                            ContextCompat.getColor(binding.privacyView.context, R.color.destory_color_web_tip)
                        ), startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
            }
            //接收注销对话框回调事件
            parentFragmentManager.setFragmentResultListener(
                "AccountDestoryTipDialog.key",
                viewLifecycleOwner
            ) { _, _ ->
                // Agreeing after the done button (already ticked) goes on to the code check.
                val goOn = agreed
                // goOn is read before this assignment. Swapping the two lines would make the very
                // first result launch the check screen at once.
                agreed = true
                //处理是否阅读并同意
                binding.privacyCheckbox.isActivated = agreed
                //处理按钮状态
                binding.doneView.isEnabled = agreed
                // Only the second and later results take this branch; the first one just ticks the
                // box and enables the done button.
                if (goOn) {
                    // requireArguments throws if this fragment has no arguments. The bundle is
                    // forwarded unchanged, and the check screen reads its phone number from it
                    // under bundle_text.
                    FragmentLauncher.startFragment(requireContext(), AccountDestroyCheckFragment::class.java.name, requireArguments(), null)
                    requireActivity().finish()
                }
            }

            //设置按钮状态
            binding.doneView.isEnabled = agreed
            //加载链接
            webView.loadUrl("https://h5.app.example/sign-out")
            // Focus is given to the WebView after loading starts, so key input goes to the page.
            webView.requestFocus()
        }
    }

    companion object
}
