/*
 * Drives the mine tab and its VIP card under Robolectric against a stub backend. The first two
 * tests seed a wallet, a stored VIP expiry and read log entries, start home on the mine tab, then
 * check what is shown and where each row leads. The third test builds the VIP card component on
 * its own and feeds it expiry times directly. VipStatusChecker and AdConfig2 hold global values
 * that these tests set, so reset() puts them back after each test.
 */
package com.brirarix.reader.ui.self

import account.AccountManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.brirarix.quge.R
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.databinding.IncludeSelfVipLayoutBinding
import com.brirarix.reader.ui.base.FragmentContainerActivity
import com.brirarix.reader.ui.self.component.SelfVipComponent
import com.brirarix.reader.ui.setting.HelpFeedbackFragment
import config.AdConfig2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.setWallet
import testsupport.StubBackend
import td.ReadLogData
import testsupport.allFragments
import testsupport.dialogView
import testsupport.nextStarted
import testsupport.rows
import testsupport.startAtHome
import testsupport.waitUntil
import storage.KvStore
import vip.VipStatusChecker

@RunWith(RobolectricTestRunner::class)
class SelfTest {
    /**
     * One hour in milliseconds, used to place read times and expiry times relative to now.
     */
    private val hour = 3_600_000L

    @After
    fun reset() {
        // Clears the in-memory expiry and restores chargeable mode, since the third test changes
        // both and later tests would otherwise start from its values.
        VipStatusChecker.vipExpireTime = -1L
        AdConfig2.IS_CHARGEABLE = true
    }

    @Test
    fun mineTabShowsWalletVipTimeAndReadsAndLeadsToReaderWelfareAndSettings() {
        val server = StubBackend.use()
        ReadLogData.clear()
        // One entry is 48 hours old and one is from now; only today's entry carries the read-today
        // label in the list checked below.
        ReadLogData.record(ReadLogData.ReadLogEntry(5, "昨天的书", null, System.currentTimeMillis() - 48 * hour))
        ReadLogData.record(ReadLogData.ReadLogEntry(6, "今天的书", null, System.currentTimeMillis()))
        val home = startAtHome(R.id.home_mine) {
            // Runs before home starts, so the mine tab's first load sees 35 and 1200, which land
            // in ball_num and gold_num.
            server.setWallet(AccountManager.instance.currentAccount()!!.userId, 35, 1200)
            // Bought before the app was started again: the pay path stored the expiry, memory holds none yet.
            KvStore.mmkv.putLong("vip_expire_time", System.currentTimeMillis() + 72 * hour - 60_000)
            // With memory cleared, the 3 days shown below can only come from the stored expiry;
            // just under 72 hours left still reads as 3 days.
            VipStatusChecker.vipExpireTime = -1L
        }
        waitUntil { home.findViewById<TextView>(R.id.gold_num)?.text == "1200" }
        assertEquals("35", home.findViewById<TextView>(R.id.ball_num).text)
        assertEquals("会员有效期：剩余3天", home.findViewById<TextView>(R.id.expired_time_vip_view).text)
        // While VIP time remains the purchase banner stays hidden; the guest name and the visible
        // login entry show that nobody is signed in.
        assertEquals(View.GONE, home.findViewById<View>(R.id.vip_banner).visibility)
        assertEquals("游客", home.findViewById<TextView>(R.id.name_view).text)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.login_view).visibility)
        val reads = home.allFragments().filterIsInstance<SelfFragment>().single().binding.selfReadLogInclude.recyclerView
        waitUntil { reads.adapter!!.itemCount == 2 }
        // Rows come newest first, and each row lists its texts, so the first row holds the
        // read-today label and then the title.
        assertEquals(listOf(listOf("今天读过", "今天的书"), listOf("昨天的书")), reads.rows())
        reads.getChildAt(0).performClick()
        assertEquals(BookReaderActivity::class.java.name, nextStarted(home).component?.className)

        home.findViewById<View>(R.id.setting_view).performClick()
        val settings = nextStarted(home)
        assertEquals(FragmentContainerActivity::class.java.name, settings.component?.className)
        // Settings opens as a fragment hosted in FragmentContainerActivity, named by its class in
        // the intent extra.
        assertEquals("com.brirarix.reader.ui.setting.SettingFragment", settings.getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))

        home.findViewById<View>(R.id.self_wallet_include).performClick()
        // The wallet card is checked only by home's welfare tab becoming selected.
        waitUntil { home.findViewById<View>(R.id.home_book_welfare).isSelected }
    }

    @Test
    fun theHistoryRowOpensTheHistoryWhoseClearAsksFirstAndTheHelpRowOpensHelp() {
        StubBackend.use()
        ReadLogData.clear()
        ReadLogData.record(ReadLogData.ReadLogEntry(5, "读过的书", null, System.currentTimeMillis()))
        val home = startAtHome(R.id.home_mine)
        // Waits for the mine tab to be laid out before tapping its rows.
        waitUntil { home.findViewById<View>(R.id.feedback_view) != null }
        home.findViewById<View>(R.id.feedback_view).performClick()
        assertEquals(HelpFeedbackFragment::class.java.name, nextStarted(home).getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
        home.findViewById<View>(R.id.history_view).performClick()
        // The history page is built from the intent the history row started, so its fragment runs
        // in a real activity.
        val page = Robolectric.buildActivity(FragmentContainerActivity::class.java, nextStarted(home)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter?.itemCount == 1 }
        val clear = page.findViewById<View>(R.id.clear_view)
        clear.performClick()
        // Outside edit mode the clear button asks nothing, so no confirm dialog appears.
        assertNull(page.dialogView<View>(R.id.confirm_view))
        page.findViewById<View>(R.id.edit_view).performClick()
        assertTrue(clear.isShown)
        clear.performClick()
        // In edit mode clear asks for confirmation; confirming empties both the list, which then
        // shows its empty view, and the stored read log.
        waitUntil { page.dialogView<View>(R.id.confirm_view) != null }
        page.dialogView<View>(R.id.confirm_view)!!.performClick()
        waitUntil { list.adapter?.itemCount == 0 && page.findViewById<View>(R.id.empty_view).isShown }
        assertTrue(ReadLogData.entries.value.isEmpty())
    }

    @Test
    fun vipCardCountsHoursThenMinutesAndShowsTheBannerOnlyWhenChargeable() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The component gets a binding inflated by hand, so updateVipView runs without any
        // fragment around it.
        val component = SelfVipComponent()
        component.binding = IncludeSelfVipLayoutBinding.inflate(LayoutInflater.from(context))
        val vip = component.binding!!
        // Visibility of the three states in this order: VIP card, purchase banner, no-VIP layout.
        fun shown() = listOf(vip.vipLayout, vip.vipBanner, vip.noVipLayout).map { it.visibility == View.VISIBLE }

        // Five hours and a minute reads as 5 hours, while thirty and a half minutes reads as 30
        // minutes, so under an hour the count is given in minutes.
        VipStatusChecker.vipExpireTime = System.currentTimeMillis() + 5 * hour + 60_000
        component.updateVipView()
        assertEquals("会员有效期：剩余5小时", vip.expiredTimeVipView.text)
        VipStatusChecker.vipExpireTime = System.currentTimeMillis() + 30 * 60_000 + 30_000
        component.updateVipView()
        assertEquals("会员有效期：剩余30分钟", vip.expiredTimeVipView.text)
        assertEquals(listOf(true, false, false), shown())

        // An expiry an hour in the past shows the banner instead of the card.
        VipStatusChecker.vipExpireTime = System.currentTimeMillis() - hour
        component.updateVipView()
        assertEquals(listOf(false, true, false), shown())
        // With memory cleared and only a past expiry stored, the card still falls back to the
        // banner.
        KvStore.mmkv.putLong("vip_expire_time", System.currentTimeMillis() - hour)
        VipStatusChecker.vipExpireTime = -1L
        component.updateVipView()
        assertEquals(listOf(false, true, false), shown())
        // When not chargeable, the no-VIP layout replaces the banner, while the expiry text stays
        // filled.
        AdConfig2.IS_CHARGEABLE = false
        component.updateVipView()
        assertEquals(listOf(false, false, true), shown())
        assertTrue(vip.expiredTimeVipView.text.isNotEmpty())
    }
}
