/*
 * Opens the preference sheet from the mine tab and checks that it lists each channel's labels from
 * the stub's books. It also checks that the sheet counts selections per gender, clears them and
 * saves on OK. The sheet is the PreferenceSettingDialogFragment found among home's fragments once
 * its view exists. Saving is checked in two places: the stub's stored preferences for the current
 * user, and the values posted on HomeViewModel and BookLibraryViewModel from home's
 * ViewModelProvider.
 */
package com.brirarix.reader.ui.self

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.ui.booklibrary.BookLibraryViewModel
import com.brirarix.reader.ui.home.HomeViewModel
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import account.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.addBook
import stubserver.books
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.rows
import testsupport.startAtHome
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class PreferenceSettingTest {

    @Test
    fun sheetListsServerLabelsByGenderTogglesCountsClearsAndSavesOnOk() {
        val server = StubBackend.use()
        server.books.clear()
        // The MALE book's two tags become the male labels, and the FEMALE book's one tag becomes
        // the female label.
        server.addBook("男频", channel = "MALE", tags = listOf("玄幻", "都市"))
        server.addBook("女频", channel = "FEMALE", tags = listOf("言情"))
        val home = startAtHome(R.id.home_mine)
        waitUntil { home.findViewById<View>(R.id.preference_view) != null }
        home.findViewById<View>(R.id.preference_view).performClick()
        lateinit var sheet: PreferenceSettingDialogFragment
        waitUntil {
            home.allFragments().filterIsInstance<PreferenceSettingDialogFragment>().firstOrNull()?.also { sheet = it }?.view != null
        }
        val female = sheet.binding.recyclerFemaleView
        val male = sheet.binding.recyclerMaleView
        waitUntil { male.adapter!!.itemCount == 2 && female.adapter!!.itemCount == 1 }
        assertEquals(listOf(listOf("玄幻"), listOf("都市")), male.rows())
        assertEquals(listOf(listOf("言情")), female.rows())
        // A hidden count reads as "", so "" means that no count is shown.
        fun count(view: TextView) = if (view.visibility == View.VISIBLE) view.text.toString() else ""
        // Lists the rows again after the click so that later reads see the rebound rows.
        fun tap(list: RecyclerView, index: Int) = list.getChildAt(index).performClick().also { list.rows() }

        tap(male, 1)
        tap(female, 0)
        assertTrue(male.getChildAt(1).isActivated)
        // One label chosen in each list gives counts of 1 and 1 and enables OK.
        assertEquals("1" to "1", count(sheet.binding.leftCountView) to count(sheet.binding.rightCountView))
        assertTrue(sheet.binding.ok.isEnabled)
        // Clear unmarks every label, hides both counts and disables OK.
        sheet.binding.clearView.performClick()
        male.rows()
        assertFalse(male.getChildAt(1).isActivated)
        assertEquals("" to "", count(sheet.binding.leftCountView) to count(sheet.binding.rightCountView))
        assertFalse(sheet.binding.ok.isEnabled)

        tap(male, 0)
        sheet.binding.ok.performClick()
        val user = AccountManager.instance.currentAccount()!!.userId
        waitUntil { server.books.preferences[user] != null }
        // Saved for the current user: male holds the one chosen label and female is an empty list.
        assertEquals(mapOf("female" to emptyList<String>(), "male" to listOf("玄幻")), server.books.preferences[user])
        val models = ViewModelProvider(home as FragmentActivity)
        waitUntil { models[HomeViewModel::class.java].genderChangeEvent.value != null }
        assertEquals(Unit, models[BookLibraryViewModel::class.java].onPrefLabelsChange.value)
        // The sheet dismisses itself after saving.
        waitUntil { !sheet.isAdded }
    }
}
