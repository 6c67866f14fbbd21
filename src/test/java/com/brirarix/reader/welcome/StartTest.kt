/*
 * Covers the welcome flow against StubBackend: agreeing to the terms registers an account, stores
 * the accepted privacy version, starts the ad SDK and opens home, whose five tab buttons each
 * select one page. Refusing finishes the welcome screen without an account or ad SDK and skips the
 * consent prompt on launches within 48 hours. Once a refusal is more than 48 hours old the prompt
 * shows again. The refusal time is read from the stored key that the second test backdates.
 */
package com.brirarix.reader.welcome

import account.AccountManager
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.ui.bookcategory.BookCategoryTabFragment
import com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment
import com.brirarix.reader.ui.bookshelf.BookShelfTabFragment
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.SelfFragment
import com.brirarix.reader.ui.web.WebTabFragment
import config.AppConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import app.sdk.TanxSdkManager
import testsupport.awaitLog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.KvStore
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.launchApp
import testsupport.nextStarted
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Null when the consent button is not in the current layout, which the refusal test uses to
     * tell the prompt was skipped.
     */
    private fun consent(activity: WelcomeActivity): View? = activity.findViewById(R.id.agree_button)

    @Test
    fun firstStartAsksConsentThenRegistersAndGoesHome() {
        val server = StubBackend.use()
        val welcome = launchApp()
        // The consent prompt can appear after launch, so the test waits for its button.
        waitUntil { consent(welcome) != null }

        consent(welcome)!!.performClick()
        val next = nextStarted(welcome)
        assertEquals(HomeContainerActivity::class.java.name, next.component?.className)
        assertTrue(welcome.isFinishing)
        val account = AccountManager.instance.currentAccount()!!
        // The token stored on the device matches the one the stub server recorded for that user
        // id, so agreeing registered a new account.
        assertEquals(account.token, server.accounts[account.userId]?.token)
        // The accepted privacy version is stored as 1; the default of 0 means none was accepted.
        assertEquals(1, KvStore.mmkv.getInt("privacy_confirm_version", 0))
        // with the terms agreed the ad SDK has started
        assertNotNull(TanxSdkManager.getConfig())
        // Waits for the server to receive the ad SDK's start log with this exact tag and message.
        server.awaitLog { it["tag"] == "KMLogAd_初始化" && it["msg"] == "初始化成功:平台:tanx,appId:null" }

        // Home is built from the intent the welcome screen started, so it gets the same extras.
        val home = Robolectric.buildActivity(HomeContainerActivity::class.java, next).setup().get()
        val buttons = listOf(R.id.home_book_shelf, R.id.home_book_library, R.id.home_book_category, R.id.home_book_welfare, R.id.home_mine)
            .map { home.findViewById<View>(it) }
        // The shelf, the first button, is selected on arrival.
        assertTrue(buttons[0].isSelected)
        val pages = listOf(BookShelfTabFragment::class, BookLibraryTabFragment::class, BookCategoryTabFragment::class, WebTabFragment::class, SelfFragment::class)
        buttons.forEachIndexed { index, button ->
            button.performClick()
            // After each click exactly the clicked button is selected.
            assertEquals(buttons.map { it === button }, buttons.map { it.isSelected })
            // The one visible child of HomeTabHostFragment must be of the page class at the same
            // index as the button.
            waitUntil { home.allFragments().singleOrNull { it.parentFragment is HomeTabHostFragment && it.isVisible }?.let { it::class } == pages[index] }
        }
        home.allFragments().single { it is BookLibraryTabFragment }.requireView().findViewById<View>(R.id.history_view).performClick()
        // The history button opens a generic host screen whose extra names ReadHistoryFragment as
        // the fragment to show.
        assertEquals(ReadHistoryFragment::class.java.name, shadowOf(home).nextStartedActivity.getStringExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME"))
        // The welfare tab is created with page type bonus.
        assertEquals("bonus", home.allFragments().single { it is WebTabFragment }.requireArguments().getString(WebTabFragment.BUNDLE_WEB_PAGE_TYPE))
        // The app config has to load before the test ends.
        waitUntil { AppConfigManager.appConfig != null }
    }

    @Test
    fun aRefusalSkipsTheConsentFor48HoursWithoutStartingTheAdSdk() {
        StubBackend.use()
        // Reset first so that a null context later shows that this test's refusal and launch did
        // not start the SDK.
        TanxSdkManager.initialized = false
        TanxSdkManager.sdkContext = null
        val refused = launchApp()
        waitUntil { consent(refused) != null }
        refused.findViewById<View>(R.id.refuse_button).performClick()
        assertTrue(refused.isFinishing)
        assertNull(AccountManager.instance.currentAccount())

        // A launch soon after a refusal goes straight to home with no prompt and the SDK still not
        // started.
        val withinTwoDays = launchApp()
        assertEquals(HomeContainerActivity::class.java.name, nextStarted(withinTwoDays).component?.className)
        assertNull(consent(withinTwoDays))
        assertNull(TanxSdkManager.sdkContext)

        // Backdates the refusal by 49 × 3,600,000 ms, one hour past the 48 hours.
        KvStore.mmkv.putLong("privacydialog_disagree_key", System.currentTimeMillis() - 49 * 3_600_000L)
        val afterTwoDays = launchApp()
        waitUntil { consent(afterTwoDays) != null }
        // With the window passed, the welcome screen stays open and shows the prompt again.
        assertFalse(afterTwoDays.isFinishing)
        consent(afterTwoDays)!!.performClick()
        nextStarted(afterTwoDays)
        assertNotNull(TanxSdkManager.getConfig())
    }
}
