/*
 * Covers the settings screen, the about page, help and feedback, and the fragment launcher, all
 * driven under Robolectric against a stub backend. settings() starts home on the mine tab, either
 * signed in by phone or as a guest, and opens settings through the helpers shared with
 * AccountSafeTest. helpFeedback() opens the feedback page from the same tab and expects the caller
 * to have set up the backend. Server values that a test changes are set back in finally blocks, so
 * later tests see the defaults.
 */
package com.brirarix.reader.ui.setting

import account.AccountManager
import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.test.core.app.ApplicationProvider
import app.ui.dialog.LoadingDialog
import com.brirarix.quge.R
import com.brirarix.reader.ui.greenmode.GreenModeFragment
import com.brirarix.reader.ui.test.TestFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.vip.refund.VipRefundFragment
import com.google.android.material.materialswitch.MaterialSwitch
import config.AppConfig
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowToast
import storage.KvStore
import stubserver.users
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.dialogView
import testsupport.nextStarted
import testsupport.startAtHome
import testsupport.startNext
import testsupport.texts
import testsupport.waitUntil
import vip.VipInfoHolder

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun settings(signedIn: Boolean): android.app.Activity {
        val server = StubBackend.use()
        // Sign-in happens before home starts, so settings opens with the rows that match a
        // signed-in user or a guest.
        val home = startAtHome(R.id.home_mine) { if (signedIn) logIn(server, "13800000001") }
        return openSettings(home)
    }

    private fun android.app.Activity.switch(id: Int) = findViewById<MaterialSwitch>(id)

    @Test
    fun settingsKeepTheirChoicesOpenTheirPagesAndSignOut() {
        val screen = settings(signedIn = true)
        val server = StubBackend.server
        // The recommendation dialog's third row relabels the row and stores 2 under
        // preference_recommend_count; 1 is only the default used when reading it.
        assertEquals("适中推荐", screen.text(R.id.notify_view))
        screen.tap(R.id.notify_layout)
        waitUntil { screen.dialogView<View>(R.id.set_layout_3) != null }
        screen.dialogView<View>(R.id.set_layout_3)!!.performClick()
        waitUntil { screen.text(R.id.notify_view) == "较多推荐" }
        assertEquals(2, KvStore.mmkv.getInt("preference_recommend_count", 1))

        // Each switch row stores its value: personalized recommendation turns off and the
        // immersive reading theme turns on.
        screen.tap(R.id.personalized_recommend_layout)
        waitUntil { !KvStore.mmkv.getBoolean("personalized_recommend", true) }
        assertFalse(screen.switch(R.id.personalized_recommend_switch).isChecked)
        screen.tap(R.id.theme_layout)
        assertTrue(screen.switch(R.id.themes_switch).isChecked)
        assertTrue(KvStore.mmkv.getBoolean("reading_immersive", false))

        // With the calendar permission the row turns the 21:00 sign-in reminder on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        // With the permission already granted, the reminder switch turns on and the flag is stored
        // as true.
        screen.tap(R.id.sign_tip_layout)
        assertTrue(screen.switch(R.id.sign_tip_switch).isChecked)
        assertTrue(KvStore.mmkv.getBoolean("permission_calendar", false))

        // A server versionCode of 2 makes the update check report a newer version; the finally
        // block restores 1 even if the wait fails, so other tests see no update.
        server.users.config["versionCode"] = 2
        try {
            screen.tap(R.id.check_update_layout)
            waitUntil { ShadowToast.getTextOfLatestToast() == "发现新版本，请前往应用商店更新" }
        } finally {
            server.users.config["versionCode"] = 1
        }

        // The debug row is shown here and opens the test page like the other rows.
        assertTrue(screen.findViewById<View>(R.id.debug_layout).isShown)
        val pages = mapOf(
            R.id.green_mode_view to GreenModeFragment::class.java, R.id.permission_layout to PermissionSettingFragment::class.java,
            R.id.debug_layout to TestFragment::class.java, R.id.account_safe__view to AccountSafeFragment::class.java,
            R.id.about_layout to AboutFragment::class.java, R.id.user_info_collection to UserInfoCollectionFragment::class.java,
        )
        // Each row is checked only by the fragment class name carried in the intent it started.
        for ((row, page) in pages) {
            screen.tap(row)
            assertEquals(page.name, nextStarted(screen).getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
        }
        screen.tap(R.id.third_shared_inventory_layout)
        // The third-party sharing list opens as a web page at this URL.
        assertEquals("http://web.app.example/agreements/third.html", nextStarted(screen).getStringExtra(SimpleWebViewActivity.INTENT_WEB_URL))

        // The server record is kept before signing out, so its emptied token shows that the logout
        // reached the server.
        val account = server.accounts.getValue(AccountManager.instance.user()!!.userId)
        screen.tap(R.id.logout_layout)
        waitUntil { screen.dialogView<View>(R.id.confirm_view) != null }
        screen.dialogView<View>(R.id.confirm_view)!!.performClick()
        waitUntil { account.token.isEmpty() }
        assertFalse(AccountManager.instance.isLogin())
    }

    @Test
    fun aGuestHasNoLogoutOrAccountSafetyAndARefusedCalendarLeavesTheReminderOff() {
        val screen = settings(signedIn = false)
        // A guest sees neither logout nor account safety.
        assertFalse(screen.findViewById<View>(R.id.logout_layout).isShown)
        assertFalse(screen.findViewById<View>(R.id.account_safe__view).isShown)
        screen.tap(R.id.sign_tip_layout)
        // Without the calendar permission the row shows a dialog; its negative button leaves the
        // switch off and the flag unset.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(screen.switch(R.id.sign_tip_switch).isChecked)
        assertFalse(KvStore.mmkv.getBoolean("permission_calendar", false))
    }

    @Test
    fun aboutShowsTheVersionAndCopyrightAndOpensTheAgreementsAndLicence() {
        settings(signedIn = false).tap(R.id.about_layout)
        val about = startNext()
        assertEquals("版本：1.0.5.3", about.text(R.id.version_view))
        // The phone area is shown exactly when the channel name starts with hw_, so the check
        // holds for either kind of channel.
        assertEquals(AppConfig.channel.startsWith("hw_"), about.findViewById<View>(R.id.tel_area).isShown)
        assertEquals(app.getString(R.string.app_copyright), about.text(R.id.tv_copyright))
        about.tap(R.id.privacy_layout)
        // The privacy agreement and the user agreement URLs differ in host as well as in path.
        assertEquals("http://app-web.example/agreements/privacy.html", nextStarted(about).getStringExtra(SimpleWebViewActivity.INTENT_WEB_URL))
        about.tap(R.id.agreement_layout)
        assertEquals("http://web.app.example/agreements/user.html", nextStarted(about).getStringExtra(SimpleWebViewActivity.INTENT_WEB_URL))
        about.tap(R.id.credential_layout)
        // The credential row opens a page whose licence text starts with 网络文化经营许可证.
        assertTrue(startNext().text(R.id.tv_networkart).startsWith("网络文化经营许可证"))
    }

    private fun helpFeedback(): android.app.Activity {
        // No backend is set up here; each caller runs StubBackend.use first.
        val home = startAtHome(R.id.home_mine)
        waitUntil { home.findViewById<View>(R.id.feedback_view) != null }
        home.tap(R.id.feedback_view)
        return startNext()
    }

    @Test
    fun feedbackIsSentWithThePhoneToReplyTo() {
        val server = StubBackend.use()
        val help = helpFeedback()
        // The top bar sits below the status bar.
        val page = (help as androidx.fragment.app.FragmentActivity).allFragments().first { it is HelpFeedbackFragment }
        // Insets for a 63-pixel status bar are dispatched to the fragment's root view, and the top
        // bar takes them as its top padding.
        val bars = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 63, 0, 0)).build()
        ViewCompat.dispatchApplyWindowInsets(page.requireView(), bars)
        assertEquals(63, help.findViewById<View>(R.id.top_layout).paddingTop)
        assertFalse(help.findViewById<View>(R.id.submit_view).isEnabled)
        help.findViewById<EditText>(R.id.edit_text_view).setText("翻页时闪退")
        // The phone is typed with spaces, but the server records it as plain digits alongside the
        // text.
        help.findViewById<EditText>(R.id.edit_phone_view).setText("138 0000 0002")
        help.tap(R.id.submit_view)
        // A successful submit closes the page and shows the thank-you toast.
        waitUntil { help.isFinishing }
        assertEquals("13800000002" to "翻页时闪退", server.users.issues.last())
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackNeedsTextAndAPhoneNumberAndOnlyAPayingAutoRenewVipSeesTheRefund() {
        val server = StubBackend.use()
        val help = helpFeedback()
        val text = help.findViewById<EditText>(R.id.edit_text_view)
        val phone = help.findViewById<EditText>(R.id.edit_phone_view)
        // Pairs of feedback text and phone: blank text, a ten-digit number and a number starting
        // with 2 all keep submit disabled, while a +86 prefix or eleven plain digits enable it.
        val cases = listOf(" " to "13800000002", "书" to "1380000000", "书" to "23800000002", "书" to "+8613800000002", "书" to "13800000002")
        val enabled = cases.map { (t, p) -> text.setText(t); phone.setText(p); help.findViewById<View>(R.id.submit_view).isEnabled }
        assertEquals(listOf(false, false, false, true, true), enabled)
        // There is no VIP yet, so the refund area is hidden.
        assertFalse(help.findViewById<View>(R.id.refund_area).isShown)

        val mine = server.accounts.values.first { it.udid == AppConfig.getUdid() }
        // Changes this install's server account, then refreshes the VIP holder so a newly built
        // page sees the new state.
        fun vip(type: Int, paid: Double) = runBlocking { mine.vipType = type; mine.payAmount = paid; VipInfoHolder.refresh() }
        vip(1, 18.0)
        try {
            // A new page built from the same intent picks up the VIP state; with type 1 and 18.0
            // paid, the refund row shows and opens the refund page.
            val again = Robolectric.buildActivity(help.javaClass, help.intent).setup().get()
            assertTrue(again.findViewById<View>(R.id.refund_area).isShown)
            again.tap(R.id.refund_layout)
            assertEquals(VipRefundFragment::class.java.name, nextStarted(again).getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
        } finally {
            // Resets the account even when an assertion fails, so later tests start without VIP.
            vip(0, 0.0)
        }
    }

    @Test
    fun aLaunchedFragmentGetsItsArgumentsAndTheLoadingDialogShowsUntilBack() {
        val host = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity::class.java)
        // With no context, nothing is started.
        FragmentLauncher.startFragment(null, CredentialFragment::class.java.name, bundleOf(), null)
        assertNull(shadowOf(app).nextStartedActivity)
        // The first bundle becomes the fragment's arguments, and the second is nested inside them
        // under INTENT_EXTRAS_FRAGMENT_BUNDLE.
        FragmentLauncher.startFragment(host, CredentialFragment::class.java.name, bundleOf("from" to "about"), bundleOf("row" to 3))
        val page = startNext()
        val args = (page as androidx.fragment.app.FragmentActivity).allFragments().filterIsInstance<CredentialFragment>().single().requireArguments()
        assertEquals("about" to 3, args.getString("from") to args.getBundle("INTENT_EXTRAS_FRAGMENT_BUNDLE")!!.getInt("row"))

        val loading = LoadingDialog(page).apply { show() }
        // The loading dialog's only non-empty text is its loading label, and back dismisses it.
        assertEquals(listOf("加载中…"), loading.window!!.decorView.texts().filter { it.isNotEmpty() })
        loading.onBackPressed()
        assertFalse(loading.isShowing)
    }
}
