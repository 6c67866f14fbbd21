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
 * One listener type serves many views: kind picks the branch and decides what target is cast to. A
 * target that does not match its kind throws ClassCastException on click. Any kind not listed,
 * including negative values, treats target as TTSTimerDialogFragment.
 */
class ViewClickListener(from: Any?, val kind: Int) : View.OnClickListener {

    val target: Any? = from

    override fun onClick(v: View) {
            when (kind) {
                // Kind 0 expects a (View) -> Unit; the cast checks only that target is a
                // one-argument function.
                0 -> (target as (View) -> Unit).invoke(v)
                1 -> {
                    val bindingItem = target as PageViewAdModel
                    // The show is reported, with the book id as a string, before the ad request
                    // starts.
                    KMAdSdk.reportVideoTxtShow("VIDEOTEXT", "${bindingItem.bookId}")
                    AdRequester.request("VIDEOTEXT", null, VideoTextCallback(), 10)
                }
                2 -> {
                    val _this = target as ReadMenu
                    // A missing book opens with id 0; the chapter index and id come from the
                    // menu's view model.
                    ReaderLauncher.open(
                        _this.context as AppCompatActivity,
                        _this.viewModel.mBookBean?.bookId ?: 0,
                        _this.viewModel.chapterIndex,
                        _this.viewModel.mChapId
                    )
                }
                3 -> {
                    val _this = target as BookShelfHistoryFragment
                    // clearHistory runs in the view lifecycle scope, so it is cancelled if the
                    // view is destroyed first.
                    _this.viewLifecycleOwner.lifecycleScope.launch {
                        _this.clearHistory()
                    }
                }
                4 -> {
                    val _this = target as BookShelfPageFragment
                    // The delete dialog opens only when something is selected; otherwise the click
                    // does nothing.
                    if (_this.shelfAdapter().selectedItems().isNotEmpty()) {
                        showDialogFragment(
                            BookshelfDeleteDialog(), BookshelfDeleteDialog::class.java,
                            _this.parentFragmentManager,
                            false
                        )
                    }
                }
                5 -> {
                    val _this = target as BookshelfDeleteDialog
                    // The checkbox icon and the checked flag are flipped together, so they stay in
                    // step.
                    if (_this.checked) {
                        _this.binding.ivCheck.setBackgroundResource(R.drawable.ic_book_shelf_unchecked)
                        _this.checked = false
                    } else {
                        _this.binding.ivCheck.setBackgroundResource(R.drawable.ic_book_shelf_checked)
                        _this.checked = true
                    }
                }
                6 -> {
                    val _this = target as GreenModeFragment
                    _this.requireActivity().finish()
                }
                7 -> {
                    val _this = target as HomeTabHostFragment
                    // The tab is chosen from the clicked view's id, so each tab view needs a
                    // distinct id.
                    _this.selectTab(v.id)
                    _this.updateTabViews(v.id)
                }
                8 -> {
                    val _this = target as LoginLayoutComponent
                    // binding!! throws if the component has no binding when clicked.
                    _this.binding!!.phoneInput.setText("")
                }
                9 -> {
                    val _this = target as ProfileEditFragment
                    val fragment = ProfileGenderDialogFragment()
                    showDialogFragment(
                        fragment, ProfileGenderDialogFragment::class.java,
                        _this.parentFragmentManager,
                        false
                    )
                }
                10 -> {
                    val _this = target as ProfileSignInputFragment
                    // The text is read at click time; nothing is submitted while the user is
                    // logged out.
                    val input = _this.binding.etSign.text.toString()
                    if (AccountManager.getInstance().isLogin()) {
                        _this.viewLifecycleOwner.lifecycleScope.launch {
                            _this.submitSign(input)
                        }
                    }
                }
                11 -> {
                    val _this = target as FindBookInputDialogFragment
                    // Blank input after trimming shows a toast and keeps the dialog open.
                    val novelName = _this.binding.etBookInfo.text?.toString()?.trim() ?: ""
                    if (novelName.isEmpty()) {
                        ToastUtil.show("请填写书籍相关信息")
                    } else {
                        ToastUtil.show("提交成功")
                        _this.dismissAllowingStateLoss()
                    }
                }
                12 -> {
                    val _this = target as ReadHistoryFragment
                    _this.toggleEditMode()
                }
                13 -> {
                    val _this = target as SelfCommonComponent
                    _this.actionListener.onAction()
                }
                14 -> {
                    val _this = target as PreferenceSettingDialogFragment
                    // Both selections are cleared and pushed to the adapters, then the counts and
                    // confirm buttons are refreshed from the empty state.
                    _this.selectedLeftItems.clear()
                    _this.selectedRightItems.clear()
                    _this.getFemaleAdapter().setSelectedItems(_this.selectedLeftItems)
                    _this.getMaleAdapter().setSelectedItems(_this.selectedRightItems)
                    _this.updateCountViews()
                    _this.updateConfirmButtons()
                }
                15 -> {
                    val _this = target as AboutFragment
                    SimpleWebViewActivity.Launcher.start(
                        _this.requireContext(),
                        "http://web.app.example/agreements/user.html"
                    )
                }
                16 -> {
                    val _this = target as AccountDestoryFragment
                    showDialogFragment(
                        AccountDestoryTipDialog(), AccountDestoryTipDialog::class.java,
                        _this.parentFragmentManager,
                        false
                    )
                }
                17 -> {
                    val _this = target as PermissionSettingFragment
                    _this.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                18 -> {
                    val _this = target as SettingFragment
                    // When the switch is on, it is left as is and only the update is sent; when
                    // off, it is checked first and then updated.
                    if (_this.binding.personalizedRecommendSwitch.isChecked) {
                        _this.viewLifecycleOwner.lifecycleScope.launch {
                            _this.updateRecommendSwitch(false)
                        }
                    } else {
                        _this.binding.personalizedRecommendSwitch.setChecked(true)
                        _this.viewLifecycleOwner.lifecycleScope.launch {
                            _this.updateRecommendSwitch(true)
                        }
                    }
                }
                19 -> {
                    val _this = target as UserInfoCollectionFragment
                    WebViewActivity.start(
                        _this.requireContext(), "https://h5.app.example/info-corrected/process", isShare = true,
                        title = _this.getString(R.string.user_using_process_info)
                    )
                }
                20 -> {
                    val _this = target as BindPhoneLayoutComponent
                    // After each click, the icon's activated state matches isAgreed.
                    val flag = !_this.isAgreed
                    _this.binding!!.ivAgreement.isActivated = flag
                    _this.isAgreed = flag
                }
                21 -> {
                    val _this = target as LogoutDialog
                    _this.dismissAllowingStateLoss()
                }
                22 -> {
                    val _this = target as SettingNotifyCountDialogFragment
                    _this.saveRecommendCount(3)
                }
                23 -> {
                    val _this = target as SettingProgressTypeDialogFragment
                    // The result is set before dismissing, so it is delivered under this key with
                    // bundle_type 0.
                    _this.setFragmentResult(
                        "SettingProgressTypeDialogFragment.key",
                        Bundle().apply {
                            putInt("bundle_type", 0)
                        }
                    )
                    _this.dismissAllowingStateLoss()
                }
                24 -> {
                    val _this = target as SettingScreenCloseTimeDialogFragment
                    _this.dismissWithResult(3)
                }
                25 -> {
                    val _this = target as TTSDetailActionInfoComponent
                    // Passes -15 together with the seek bar's current progress.
                    BookTtsManager.seekBy(-15, _this.binding!!.seekBar.progress)
                }
                26 -> {
                    val _this = target as TTSDetailHeaderBookInfoComponent
                    // IS_CHARGEABLE chooses between the in-app VIP purchase and a web page.
                    if (AdConfig2.IS_CHARGEABLE) {
                        // The purchase carries the current book and chapter; the book id is null
                        // when no book is set.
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
                    val _this = target as TTSDetailRecommendComponent
                    _this.loadRecommend()
                }
                28 -> {
                    val _this = target as TTSChapterDialogFragment
                    _this.dismissAllowingStateLoss()
                }
                else -> {
                    // Catch-all branch: every kind not matched above lands here.
                    val _this = target as TTSTimerDialogFragment
                    _this.dismissAllowingStateLoss()
                }
            }
        }
}
