/*
 * Takes a guest from the mine tab to the login screen and checks both ways to log in: a phone code
 * and WeChat. Each way first requires the agreement box to be ticked. loginFromMineTab builds the
 * started LoginActivity. The stub backend keeps the issued codes, accounts and events that the
 * tests read back. A successful login finishes the screen with RESULT_OK and leaves AccountManager
 * holding the account.
 */
package com.brirarix.reader.ui.login

import account.AccountManager
import android.app.Activity
import com.brirarix.reader.wechat.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.shadows.ShadowToast
import testsupport.awaitEvent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brirarix.quge.R
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.users
import testsupport.StubBackend
import testsupport.dialogView
import testsupport.nextStarted
import testsupport.startAtHome
import testsupport.tap
import testsupport.waitUntil
import testsupport.weChatReply

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /** The mine tab's login entry, as a guest sees it. */
    private fun loginFromMineTab(): LoginActivity {
        // Starts home on the mine tab and waits for the login entry that a guest is shown.
        val home = startAtHome(R.id.home_mine)
        waitUntil { home.findViewById<View>(R.id.login_view)?.isShown == true }
        home.findViewById<View>(R.id.login_view).performClick()
        return Robolectric.buildActivity(LoginActivity::class.java, nextStarted(home)).setup().get()
    }

    @Test
    fun guestLogsInByPhoneCodeOnceTheAgreementIsTicked() {
        val server = StubBackend.use()
        val login = loginFromMineTab()
        val posted = mutableListOf<UserAccountBean>()
        // The observer is registered before any login so that the account_changed post made on
        // login is caught.
        LiveEventBus.get<UserAccountBean>("account_changed").observeForever { posted += it }

        val phone = login.findViewById<EditText>(R.id.phone_input)
        val button = login.findViewById<TextView>(R.id.phone_login_button)
        val agree = login.findViewById<View>(R.id.agree_check_box)
        phone.setText("13812345678")
        // The field groups the eleven digits as 3, 4 and 4.
        assertEquals("138 1234 5678", phone.text.toString())
        assertTrue(button.isEnabled)
        // The button is enabled, but with the agreement unticked the tap brings up a dialog
        // instead of requesting a code, as the null code below shows.
        button.tap()
        waitUntil { login.dialogView<View>(R.id.confirm_view) != null }
        assertNull(server.users.codeFor("13812345678", "login"))
        login.dialogView<View>(R.id.confirm_view)!!.performClick()
        // Confirming the dialog ticks the agreement box.
        waitUntil { agree.isActivated }

        // Now the tap requests a login code, which the stub records for this number and purpose.
        button.tap()
        waitUntil { server.users.codeFor("13812345678", "login") != null }
        login.findViewById<EditText>(R.id.hint_view).setText(server.users.codeFor("13812345678", "login"))
        // With a code entered the button reads 登录, and the next tap logs in.
        assertEquals("登录", button.text.toString())
        button.tap()
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val account = AccountManager.instance.currentAccount()!!
        assertTrue(AccountManager.instance.isLogin())
        // The stub's account for the new user id holds the phone number that was used.
        assertEquals("13812345678", server.accounts.getValue(account.userId).phone)
        waitUntil { posted.any { it.userId == account.userId } }

        val links = login.findViewById<TextView>(R.id.agreement_text).text as Spanned
        // Each clickable span in the agreement text is clicked directly, one after another.
        links.getSpans(0, links.length, ClickableSpan::class.java).forEach { it.onClick(login.findViewById(R.id.agreement_text)) }
        // Two spans start two activities, both SimpleWebViewActivity; only the set of their URLs
        // is checked, so their order does not matter.
        val opened = listOf(nextStarted(login), nextStarted(login))
        assertEquals(listOf(SimpleWebViewActivity::class.java.name), opened.map { it.component?.className }.distinct())
        assertEquals(setOf("http://web.example/agreements/privacy.html", "http://web.example/agreements/user.html"),
            opened.map { it.getStringExtra(SimpleWebViewActivity.INTENT_WEB_URL) }.toSet())
    }

    @Test
    fun weChatLoginAsksForTheAgreementThenTellsWeChatIsMissingAndLogsInByWeChatsReply() {
        val server = StubBackend.use()
        val login = loginFromMineTab()
        // no WeChat app id is given, so the third-party row stays hidden
        assertFalse(login.findViewById<View>(R.id.landing_login_third_layout).isShown)
        // The WeChat button meets the same agreement dialog as the phone button.
        login.findViewById<View>(R.id.third_login_button).tap()
        waitUntil { login.dialogView<View>(R.id.confirm_view) != null }
        login.dialogView<View>(R.id.confirm_view)!!.performClick()
        waitUntil { login.findViewById<View>(R.id.agree_check_box).isActivated }
        // Once the box is ticked, the WeChat attempt continues and the toast reports that WeChat
        // is not installed.
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        // The stub must receive a login_auth event for the wechat method carrying code "-2".
        server.awaitEvent("login_auth") { it["method"] == "wechat" && it["code"] == "-2" }

        // WeChat's reply, sent as the WeChat app sends it, reaches the app's wxapi entry
        val intent = weChatReply(SendAuth.Resp().apply { code = "c0de"; errCode = 0 })
        // weChatReply addresses the wxapi entry activity in the app's package.
        assertEquals("com.brirarix.quge.wxapi.WXEntryActivity", intent.component?.className)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        // The entry activity finishes as soon as it has handled the reply.
        assertTrue(entry.isFinishing)
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The stub names the WeChat account after the code carried in the reply.
        assertEquals("微信用户c0de", server.accounts.getValue(AccountManager.instance.currentAccount()!!.userId).wechatName)
        assertTrue(AccountManager.instance.isLogin())
    }
}
