/*
 * Defines one click listener that picks among many UI actions by an integer kind. The constructor
 * stores an arbitrary target object. onClick casts that object to the type its kind expects before
 * acting, so the caller must pair each kind with the right target type or the cast throws
 * ClassCastException. The actions include running a plain callback, requesting an ad, opening the
 * reader or web pages, showing or dismissing dialogs, and launching suspend work in a fragment's
 * view lifecycle scope. Any kind outside 0 to 28 falls to the last branch.
 */
package app.ad

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.brirarix.ad.sdk.KMAdSdk
import com.brirarix.quge.R
import com.brirarix.reader.ad.PageViewAdModel
import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfDeleteDialog
import com.brirarix.reader.ui.greenmode.GreenModeFragment
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.ProfileSignInputFragment
import com.brirarix.reader.ui.profile.dialog.ProfileGenderDialogFragment
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.AboutFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.PermissionSettingFragment
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import com.brirarix.reader.ui.setting.dialog.LogoutDialog
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.ui.web.WebViewActivity
import com.brirarix.reader.vip.VipBuyActivity
import account.AccountManager
import adcallback.VideoTextCallback
import config.AdConfig2
import app.sdk.TanxSdkManager.showDialogFragment
import kotlinx.coroutines.launch
import ttsplayback.ChapterPlaybackState
import purchase.VipBuyFrom
import purchase.VipBuyScene
import reader.ReaderLauncher
import toast.ToastUtil
import app.tts.BookTtsManager

/**
 * The from argument becomes target. kind stays fixed for the life of the listener, so one instance
 * always performs the same action.
 */
class ViewClickListener(from: Any?, val kind: Int) : View.OnClickListener {

    val target: Any? = from

    /**
     * Each branch casts target without checking it first. A mismatched kind and target fail only
     * when the view is clicked.
     */
    override fun onClick(v: View) {
            when (kind) {
                // Kind 0 runs a (View) -> Unit function with the clicked view.
                0 -> (target as (View) -> Unit).invoke(v)
                1 -> {
                    val adModel = target as PageViewAdModel
                    // Reports the video-text show with the book id turned into a string, then
                    // requests a VIDEOTEXT ad with a fresh VideoTextCallback.
                    KMAdSdk.reportVideoTxtShow("VIDEOTEXT", "${adModel.bookId}")
                    AdRequester.request("VIDEOTEXT", null, VideoTextCallback(), 10)
                }
                2 -> {
                    val menu = target as ReadMenu
                    // The menu's context must be an AppCompatActivity. If mBookBean is null, the
                    // book id passed is 0.
                    ReaderLauncher.open(
                        menu.context as AppCompatActivity,
                        menu.viewModel.mBookBean?.bookId ?: 0,
                        menu.viewModel.chapterIndex,
                        menu.viewModel.mChapId
                    )
                }
                3 -> {
                    val fragment = target as BookShelfHistoryFragment
                    // clearHistory runs in the view lifecycle scope, so it is cancelled if the
                    // fragment's view is destroyed first.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.clearHistory()
                    }
                }
                4 -> {
                    val fragment = target as BookShelfPageFragment
                    // With no items selected the click does nothing; the delete dialog opens only
                    // when there is a selection.
                    if (fragment.shelfAdapter().selectedItems().isNotEmpty()) {
                        showDialogFragment(
                            BookshelfDeleteDialog(), BookshelfDeleteDialog::class.java,
                            fragment.parentFragmentManager,
                            false
                        )
                    }
                }
                5 -> {
                    val dialog = target as BookshelfDeleteDialog
                    // The checked flag and the check drawable are flipped together so the icon
                    // always shows the flag's state.
                    if (dialog.checked) {
                        dialog.binding.ivCheck.setBackgroundResource(R.drawable.ic_book_shelf_unchecked)
                        dialog.checked = false
                    } else {
                        dialog.binding.ivCheck.setBackgroundResource(R.drawable.ic_book_shelf_checked)
                        dialog.checked = true
                    }
                }
                6 -> {
                    val fragment = target as GreenModeFragment
                    fragment.requireActivity().finish()
                }
                7 -> {
                    val fragment = target as HomeTabHostFragment
                    // The clicked view's id serves as the tab key for both selecting the tab and
                    // refreshing the tab views.
                    fragment.selectTab(v.id)
                    fragment.updateTabViews(v.id)
                }
                8 -> {
                    val component = target as LoginLayoutComponent
                    // binding!! throws if the component's binding is null at click time.
                    component.binding!!.phoneInput.setText("")
                }
                9 -> {
                    val fragment = target as ProfileEditFragment
                    showDialogFragment(
                        ProfileGenderDialogFragment(), ProfileGenderDialogFragment::class.java,
                        fragment.parentFragmentManager,
                        false
                    )
                }
                10 -> {
                    val fragment = target as ProfileSignInputFragment
                    // The text is read on the click, before the coroutine starts. If the user is
                    // not logged in, nothing is submitted.
                    val input = fragment.binding.etSign.text.toString()
                    if (AccountManager.getInstance().isLogin()) {
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.submitSign(input)
                        }
                    }
                }
                11 -> {
                    val dialog = target as FindBookInputDialogFragment
                    // A null text becomes "", and spaces are trimmed. Blank input shows one toast
                    // and keeps the dialog open; any other input shows another toast and dismisses
                    // it.
                    val novelName = dialog.binding.etBookInfo.text?.toString()?.trim() ?: ""
                    if (novelName.isEmpty()) {
                        ToastUtil.show("请填写书籍相关信息")
                    } else {
                        ToastUtil.show("提交成功")
                        dialog.dismissAllowingStateLoss()
                    }
                }
                12 -> {
                    val fragment = target as ReadHistoryFragment
                    fragment.toggleEditMode()
                }
                13 -> {
                    val component = target as SelfCommonComponent
                    component.actionListener.onAction()
                }
                14 -> {
                    val dialog = target as PreferenceSettingDialogFragment
                    // Both sets are cleared before being handed to the adapters, so the adapters
                    // receive empty selections. The counts and confirm buttons are then refreshed
                    // from the cleared state.
                    dialog.selectedLeftItems.clear()
                    dialog.selectedRightItems.clear()
                    dialog.getFemaleAdapter().setSelectedItems(dialog.selectedLeftItems)
                    dialog.getMaleAdapter().setSelectedItems(dialog.selectedRightItems)
                    dialog.updateCountViews()
                    dialog.updateConfirmButtons()
                }
                15 -> {
                    val fragment = target as AboutFragment
                    // Opens a fixed web address in SimpleWebViewActivity using the fragment's
                    // context.
                    SimpleWebViewActivity.Launcher.start(
                        fragment.requireContext(),
                        "http://web.app.example/agreements/user.html"
                    )
                }
                16 -> {
                    val fragment = target as AccountDestoryFragment
                    showDialogFragment(
                        AccountDestoryTipDialog(), AccountDestoryTipDialog::class.java,
                        fragment.parentFragmentManager,
                        false
                    )
                }
                17 -> {
                    val fragment = target as PermissionSettingFragment
                    // Goes through the activity's back-press dispatcher, so any registered back
                    // callbacks run before the default back action.
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                18 -> {
                    val fragment = target as SettingFragment
                    // When the switch is on, only the update to false is launched here. When it is
                    // off, the switch is first set on, then the update to true is launched.
                    if (fragment.binding.personalizedRecommendSwitch.isChecked) {
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.updateRecommendSwitch(false)
                        }
                    } else {
                        fragment.binding.personalizedRecommendSwitch.setChecked(true)
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.updateRecommendSwitch(true)
                        }
                    }
                }
                19 -> {
                    val fragment = target as UserInfoCollectionFragment
                    // Opens a fixed web address with sharing enabled and a title taken from a
                    // string resource.
                    WebViewActivity.start(
                        fragment.requireContext(), "https://h5.app.example/info-corrected/process", isShare = true,
                        title = fragment.getString(R.string.user_using_process_info)
                    )
                }
                20 -> {
                    val component = target as BindPhoneLayoutComponent
                    // The agreement icon's activated state and isAgreed are set from the same
                    // inverted value, so they stay in step.
                    val agreed = !component.isAgreed
                    component.binding!!.ivAgreement.isActivated = agreed
                    component.isAgreed = agreed
                }
                21 -> {
                    val dialog = target as LogoutDialog
                    dialog.dismissAllowingStateLoss()
                }
                22 -> {
                    val dialog = target as SettingNotifyCountDialogFragment
                    // Passes the fixed count 3 to the dialog.
                    dialog.saveRecommendCount(3)
                }
                23 -> {
                    val dialog = target as SettingProgressTypeDialogFragment
                    // The result goes out before dismissal, so a listener for this key receives
                    // bundle_type 0.
                    dialog.setFragmentResult(
                        "SettingProgressTypeDialogFragment.key",
                        Bundle().apply {
                            putInt("bundle_type", 0)
                        }
                    )
                    dialog.dismissAllowingStateLoss()
                }
                24 -> {
                    val dialog = target as SettingScreenCloseTimeDialogFragment
                    // Passes the fixed value 3 as the dialog's result.
                    dialog.dismissWithResult(3)
                }
                25 -> {
                    val component = target as TTSDetailActionInfoComponent
                    // Passes -15 along with the seek bar's current progress; binding!! throws if
                    // the binding is null.
                    BookTtsManager.seekBy(-15, component.binding!!.seekBar.progress)
                }
                26 -> {
                    val _this = target as TTSDetailHeaderBookInfoComponent
                    // When AdConfig2.IS_CHARGEABLE is true, the purchase screen opens with scene
                    // TTS_UNLOCK and the current book and chapter ids, and the book id may be
                    // null. Otherwise a fixed web page opens with sharing off.
                    if (AdConfig2.IS_CHARGEABLE) {
                        VipBuyActivity.start(
                            _this.binding!!.root.context,
                            _this.lifecycleOwner!!.lifecycleScope,
                            VipBuyFrom(
                                "",
                                VipBuyScene.TTS_UNLOCK,
                                ChapterPlaybackState.currentBook?.bookId,
                                ChapterPlaybackState.currentChapterId
                            )
                        )
                    } else {
                        WebViewActivity.start(
                            _this.binding!!.root.context,
                            "https://h5.app.example/vip",
                            isShare = false
                        )
                    }
                }
                27 -> {
                    val component = target as TTSDetailRecommendComponent
                    component.loadRecommend()
                }
                28 -> {
                    val dialog = target as TTSChapterDialogFragment
                    dialog.dismissAllowingStateLoss()
                }
                else -> {
                    // Every other kind lands here, including negative values and values above 28,
                    // so target must then be a TTSTimerDialogFragment.
                    val dialog = target as TTSTimerDialogFragment
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
}
