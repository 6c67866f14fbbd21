/*
 * Exercises the account-safety screen reached from settings, with sign-in done by phone code
 * against a stub server whose user store hands out the texted codes. The top-level helpers are
 * shared with the other settings tests: logIn signs in, openSettings and openFromSettings walk
 * from home's mine tab into settings, and tap, text and tapBack act on activities. Each test
 * starts from signedInAccountSafety, which signs in before home starts and waits until the bound
 * phone is shown. The tests then cover WeChat binding, device listing, rebinding the phone and
 * deleting the account.
 */
package com.brirarix.reader.ui.setting

import account.AccountManager
import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.bindPhoneChangeCoroutine
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.ui.base.FragmentContainerActivity
import com.brirarix.reader.wechat.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import config.AppConfig
import coroutine.AppScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import repository.RepositoryProvider
import stubserver.StubServer
import stubserver.users
import testsupport.StubBackend
import testsupport.dialogView
import testsupport.nextStarted
import testsupport.rows
import testsupport.startAtHome
import testsupport.startNext
import testsupport.tap
import testsupport.waitUntil

/** Signs in by phone as the login screen does: a code is texted to the phone and sent back. */
internal fun logIn(server: StubServer, phone: String): UserAccountBean = runBlocking {
    val api = RepositoryProvider.userApi()
    api.sendVerificationCode(phone, "login")
    // The code is read back from the stub server's user store under the purpose login; the !!
    // fails the test when no code was issued.
    val code = server.users.codeFor(phone, "login")!!
    // A non-success result makes the cast below throw; on success the account is saved, so the app
    // sees it as signed in.
    val result = api.loginByPhone(hashMapOf("phone" to phone, "code" to code, "udid" to AppConfig.getUdid()))
    (result as HttpResult.Success).data.also { AccountManager.instance.save(it) }
}

internal fun Activity.tap(id: Int): Boolean = findViewById<View>(id).tap()

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Taps the toolbar's back arrow. */
internal fun Activity.tapBack() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).let { bar ->
    (0 until bar.childCount).map(bar::getChildAt).first { it is android.widget.ImageButton }.performClick()
}

/** The mine tab's settings entry: the settings screen. */
internal fun openSettings(home: Activity): Activity {
    // Home may be started before the mine tab is inflated, so the row is waited for before
    // tapping.
    waitUntil { home.findViewById<View>(R.id.setting_view) != null }
    home.tap(R.id.setting_view)
    return startNext()
}

/** The mine tab's settings entry, then the settings screen's row: the settings screen and the row's page. */
internal fun openFromSettings(home: Activity, row: Int): Pair<Activity, Activity> {
    val settings = openSettings(home)
    settings.tap(row)
    return settings to startNext()
}

@RunWith(RobolectricTestRunner::class)
class AccountSafeTest {

    /** The server, the account-safety screen, the settings screen under it and home under that. */
    private data class Screens(val server: StubServer, val safe: Activity, val settings: Activity, val home: Activity)

    /**
     * Signs in inside home's start-up block, so home opens already signed in, then returns once
     * the safety screen shows the phone number.
     */
    private fun signedInAccountSafety(phone: String): Screens {
        val server = StubBackend.use()
        val home = startAtHome(R.id.home_mine) { logIn(server, phone) }
        val (settings, safe) = openFromSettings(home, R.id.account_safe__view)
        waitUntil { safe.text(R.id.change_bind_phone_view) == phone }
        return Screens(server, safe, settings, home)
    }

    @Test
    fun accountSafetyShowsTheServersInfoBindsWechatListsDevicesAndFollowsAPhoneChange() {
        val (server, safe) = signedInAccountSafety("13800000005")
        // The account id shown on screen is the key of the server's account map, so later checks
        // read the server's record directly.
        val account = server.accounts.getValue(safe.text(R.id.account_view))
        // With a phone bound, the row offers to change it, and the WeChat row shows as unbound.
        assertEquals("换绑手机", safe.text(R.id.bind_phone_view))
        assertTrue(safe.findViewById<View>(R.id.wechat_unbind_view).isShown)

        // The WeChat row asks WeChat to authorise (it isn't installed here, and the user is told); WeChat's
        // reply comes to WXEntryActivity and binds the WeChat account.
        safe.tap(R.id.wechat_layout)
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        // The WeChat reply is fed in by hand through a created WXEntryActivity; the bound name
        // carries the returned code w5, both on screen and in the server's record.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "w5" })
        waitUntil { safe.text(R.id.wechat_name_view) == "微信：微信用户w5" }
        assertEquals("微信用户w5", account.wechatName)
        assertTrue(safe.text(R.id.wechat_bind_view).startsWith("绑定时间："))

        safe.tap(R.id.safe_manager_layout)
        val devices = startNext().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { devices.adapter?.itemCount == 1 }
        // One device, labelled 本机 plus the first eight characters of this install's udid.
        assertEquals("本机 ${AppConfig.getUdid().take(8)}", devices.rows().single().first())

        // The phone is changed on the server record, then the phone-change event is fired, and the
        // screen reloads to show the new number.
        account.phone = "13800000015"
        AppScope.launch { bindPhoneChangeCoroutine() }
        waitUntil { safe.text(R.id.change_bind_phone_view) == "13800000015" }

        // The toolbar's back arrow finishes the screen.
        safe.tapBack()
        assertTrue(safe.isFinishing)
    }

    @Test
    fun theBoundPhoneIsCheckedByCodeThenANewPhoneIsBound() {
        val phone = "13800000007"
        val (server, safe) = signedInAccountSafety(phone)
        // The first tap shows the bound phone masked to its first three and last four digits;
        // going back returns to the safety screen before the real attempt.
        safe.tap(R.id.change_bind_phone_layout)
        waitUntil { safe.findViewById<TextView>(R.id.phone_view)?.text == "138 **** 0007" }
        safe.tapBack()
        waitUntil { safe.findViewById<TextView>(R.id.change_bind_phone_view)?.text == phone }
        safe.tap(R.id.change_bind_phone_layout)

        run {
            // Checks the old phone: the code is sent under the purpose change_phone, check stays
            // disabled until it is typed, and a correct code brings up the new-phone form.
            waitUntil { safe.findViewById<View>(R.id.get_code_view) != null }
            safe.tap(R.id.get_code_view)
            waitUntil { server.users.codeFor(phone, "change_phone") != null }
            assertFalse(safe.findViewById<View>(R.id.check_view).isEnabled)
            safe.findViewById<EditText>(R.id.edit_text_code_view).setText(server.users.codeFor(phone, "change_phone"))
            safe.tap(R.id.check_view)
            waitUntil { safe.findViewById<View>(R.id.et_phone) != null }
        }

        val newPhone = safe.findViewById<EditText>(R.id.et_phone)
        newPhone.setText("13900000007")
        // The new number is shown grouped 3-4-4 with spaces, yet it ends up stored on the server
        // as plain digits.
        assertEquals("139 0000 0007", newPhone.text.toString())
        assertTrue(safe.findViewById<View>(R.id.btn_clear_text).isShown)
        safe.tap(R.id.btn_captcha)
        // Once the code is requested the button counts down and is disabled; submit is also
        // disabled while no code has been typed.
        waitUntil { safe.text(R.id.tv_captcha).endsWith("s 后重新获取") }
        assertFalse(safe.findViewById<View>(R.id.btn_captcha).isEnabled)
        assertFalse(safe.findViewById<View>(R.id.btn_submit).isEnabled)
        // The new phone's code is issued under the purpose bind_phone.
        safe.findViewById<EditText>(R.id.et_code).setText(server.users.codeFor("13900000007", "bind_phone"))

        val agreement = safe.findViewById<TextView>(R.id.tv_agreement)
        val spans = (agreement.text as Spanned).getSpans(0, agreement.text.length, ClickableSpan::class.java)
        // The first clickable span in the agreement text opens the user agreement in the web page
        // activity.
        spans.first().onClick(agreement)
        assertEquals("http://reader-web.example/agreements/user.html",
            nextStarted(safe).getStringExtra(SimpleWebViewActivity.INTENT_WEB_URL))

        // Not ticked: the submit asks to agree first, and agreeing goes on with the binding.
        safe.tap(R.id.btn_submit)
        waitUntil { safe.dialogView<View>(R.id.confirm_view) != null }
        safe.dialogView<View>(R.id.confirm_view)!!.performClick()
        waitUntil { safe.isFinishing }
        // The account is found by the signed-in token, so the check holds whatever key the server
        // stores it under.
        assertEquals("13900000007", server.accounts.values.single { it.token == AccountManager.instance.user()!!.token }.phone)
    }

    @Test
    fun deletingTheAccountTakesTheNoticeAndACodeThenSignsOut() {
        val phone = "13800000008"
        val (server, safe, settings, home) = signedInAccountSafety(phone)
        // The account id is kept so the test can check later that the server removed the record.
        val userId = safe.text(R.id.account_view)
        safe.tap(R.id.destory_account_layout)
        waitUntil { safe.dialogView<View>(R.id.confirm_view) != null }
        // Confirming opens the deletion notice page.
        safe.dialogView<View>(R.id.confirm_view)!!.performClick()

        val notice = startNext()
        // Done stays disabled until the privacy box is ticked.
        assertFalse(notice.findViewById<View>(R.id.done_view).isEnabled)
        notice.tap(R.id.privacy_checkbox)
        assertTrue(notice.findViewById<View>(R.id.done_view).isEnabled)
        notice.tap(R.id.done_view)
        waitUntil { notice.dialogView<View>(R.id.confirm_view) != null }
        notice.dialogView<View>(R.id.confirm_view)!!.performClick()
        waitUntil { notice.isFinishing }

        // The code check page is built from the intent the notice started as it finished.
        val check = Robolectric.buildActivity(FragmentContainerActivity::class.java, nextStarted(notice)).setup().get()
        assertEquals(phone, check.text(R.id.phone_view))
        check.tap(R.id.get_code_view)
        waitUntil { check.text(R.id.get_code_view).endsWith("s 后重新获取") }
        // The deletion code is issued under the purpose cancel.
        check.findViewById<EditText>(R.id.edit_text_code_view).setText(server.users.codeFor(phone, "cancel"))
        check.tap(R.id.check_view)
        waitUntil { check.isFinishing }
        // After a successful check the safety screen switches to a 完成 button, the server record is
        // gone and the app is signed out.
        waitUntil { safe.findViewById<TextView>(R.id.done_view)?.text == "完成" }
        assertNull(server.accounts[userId])
        assertFalse(AccountManager.instance.isLogin())
        // done closes the account and settings screens, back to home
        safe.tap(R.id.done_view)
        waitUntil { safe.isFinishing && settings.isFinishing }
        assertFalse(home.isFinishing)
    }
}
