/*
 * Routes a click to one of many fixed UI actions, picked by the integer code given at construction
 * and applied to the stored target, which is cast to the class that code expects. Branches forward
 * to a listener on the target, dismiss a dialog, go back through the activity's back-press
 * dispatcher, open another screen, update views, or post a fragment result or tracking event. The
 * clicked view matters only to types 0, 1 and 6; the others act on the target alone. A target of
 * the wrong class throws ClassCastException at click time.
 */
package app.ad

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.broswer.view.ReaderToolbar
import com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment
import com.brirarix.reader.ui.bookshelf.component.BookshelfBottomLastReadLayout
import com.brirarix.reader.ui.greenmode.GreenModeFragment
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.profile.ProfileNameInputFragment
import com.brirarix.reader.ui.profile.ProfileSignInputFragment
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.component.SelfWalletComponent
import com.brirarix.reader.ui.setting.AccountSafeFragment
import com.brirarix.reader.ui.setting.BindPhoneChangeCheckFragment
import com.brirarix.reader.ui.setting.PermissionSettingFragment
import com.brirarix.reader.ui.setting.PreferenceGuideActivity
import com.brirarix.reader.ui.setting.dialog.AccountUnbindDialog
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressRangeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.dialog.TTSDownloadDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import reader.exitdialog.ExitDialog
import app.sdk.TanxSdkManager.showDialogFragment
import viewext.showKeyboard
import kotlinx.coroutines.launch
import menu.ToolbarMode
import track.TrackEvent

/** Shared click listener; [type] selects which action runs on [target]. */
class ClickDispatcher(val target: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            // The listener is nullable, so a click with no listener set does nothing.
            0 -> (target as ListenerHolder).listener?.onClick(view)
            1 -> {
                (target as ExitDialog).apply {
                    // The dialog is dismissed before either callback runs, and a view that matches
                    // neither button only dismisses.
                    dismiss()
                    when (view) {
                        // Matching is by equality against the dialog's two button fields, and the
                        // dialog's data goes to either callback unchanged.
                        mLeftButton -> listener.onLeftClick(view!!, data)
                        mRightButton -> {
                            listener.onRightClick(view!!, data)
                        }
                    }
                }
            }

            2 -> {
                target as ReaderToolbar
                // postValue hands BASE to LiveData observers asynchronously on the main thread;
                // with no view model, nothing happens.
                target.viewModel?.let { it.toolbarMode.postValue(ToolbarMode.BASE) }
            }

            3 -> {
                target as BookLibraryTabFragment
                ReadHistoryFragment.start(target.requireActivity())
            }

            4 -> {
                (target as BookshelfBottomLastReadLayout).listener.onLastReadClick()
            }

            5 -> {
                target as GreenModePageFragment
                GreenModeFragment.open(target.requireActivity())
            }

            6 -> {
                target as HomeTabHostFragment
                // The clicked view's id is the tab key: selection is applied first, then the tab
                // views are updated with the same id, so the view must be non-null here.
                target.selectTab(view!!.id)
                target.updateTabViews(view.id)
            }

            7 -> {
                (target as LandingPrivateRuleDialog).dismissAllowingStateLoss()
            }

            8 -> {
                target as ProfileEditFragment
                // Passes the fragment's current sign value to the input screen.
                ProfileSignInputFragment.start(target.requireContext(), target.sign)
            }

            9 -> {
                (target as ProfileFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            10 -> {
                (target as ProfileNameInputFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            11 -> {
                (target as SearchActivity).let {
                    // Clears the search text, then shows the keyboard for that same field using
                    // the activity's window.
                    it.binding().searchTextView.setText("")
                    it.binding().searchTextView.showKeyboard(it.window)
                }
            }

            12 -> {
                target as SearchResultFragment
                val keyword = target.keyword
                // A null or empty keyword shows no dialog.
                if (!keyword.isNullOrEmpty()) {
                    showDialogFragment(FindBookInputDialogFragment.newInstance(keyword),
                        FindBookInputDialogFragment::class.java, target.parentFragmentManager, false)
                }
            }

            13 -> {
                target as ReadHistoryFragment
                // clearHistory runs in the view-lifecycle scope, so it is cancelled if the
                // fragment's view is destroyed first.
                target.viewLifecycleOwner.lifecycleScope.launch {
                    target.clearHistory()
                }
            }

            14 -> {
                (target as SelfWalletComponent).listener.onWalletClick()
            }

            15 -> {
                (target as AccountSafeFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            16 -> {
                (target as BindPhoneChangeCheckFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            17 -> {
                target as PermissionSettingFragment
                target.openSystemSettings()
            }

            18 -> {
                target as PreferenceGuideActivity
                // Enables confirm and marks the second option active while clearing the first,
                // leaving exactly one option active.
                target.binding().confirmButton.isEnabled = true
                target.binding().optionFirst.isActivated = false
                target.binding().optionSecond.isActivated = true
            }

            19 -> {
                (target as AccountUnbindDialog).dismissAllowingStateLoss()
            }

            20 -> {
                (target as SettingNotifyCountDialogFragment).dismissAllowingStateLoss()
            }

            21 -> {
                (target as SettingProgressRangeDialogFragment).apply {
                    val result = Bundle()
                    // The result is set under this key with bundle_type 0 before the dialog is
                    // dismissed.
                    result.putInt("bundle_type", 0)
                    setFragmentResult("SettingProgressRangeDialogFragment.key", result)
                    dismissAllowingStateLoss()
                }
            }

            22 -> {
                (target as SettingScreenCloseTimeDialogFragment).dismissAllowingStateLoss()
            }

            23 -> {
                (target as SettingSleepTipDialogFragment).dismissWithResult(0)
            }

            24 -> {
                target as TTSDetailActionInfoComponent
                target.listener.onActionClick()
            }

            25 -> {
                target as TTSDownloadDialogFragment
                // Sends a click_vip_entrance event tagged from=tts_download before closing the
                // dialog.
                TrackEvent.send(
                    TrackEvent(
                        eventId = "click_vip_entrance",
                        params = mapOf("from" to "tts_download")
                    )
                )
                target.dismissAllowingStateLoss()
            }

            else -> {
                // Reached by every type outside 0..25, so all those codes need a
                // TTSSoundSwitchDialogFragment target.
                target as TTSSoundSwitchDialogFragment
                target.dismissAllowingStateLoss()
            }
        }
    }
}
