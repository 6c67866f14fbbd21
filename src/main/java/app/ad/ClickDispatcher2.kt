/*
 * Routes a click to one of many screen actions, picking the action by the integer kind fixed at
 * construction and casting target to the type that kind expects. Each branch of onClick is
 * independent: it dismisses or backs out of the host screen, opens another screen or dialog,
 * launches a job on a lifecycle scope, or drives the shared text-to-speech playback state. A kind
 * paired with a target of the wrong type fails with a ClassCastException at click time. Any kind
 * outside 0 to 25 falls to the last branch, which treats target as the chapter-list dialog.
 */
package app.ad

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.brirarix.quge.R
import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfReadLogsDeleteDialog
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.AboutFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.AccountSafeFragment
import com.brirarix.reader.ui.setting.BindPhoneChangeFragment
import com.brirarix.reader.ui.setting.PermissionSettingFragment
import com.brirarix.reader.ui.setting.PreferenceGuideActivity
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import com.brirarix.reader.ui.setting.dialog.LogoutDialog
import com.brirarix.reader.ui.setting.dialog.SettingProgressRangeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.sdk.TanxSdkManager.showDialogFragment
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch
import preferences.SaveChoiceJob
import readmenu.ReadMenuCoroutine
import app.settings.ui.SavePreferenceJob
import toast.ToastUtil
import app.tts.BookTtsManager
import ttsplayback.ChapterPlaybackState
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Each instance binds one target to one kind, and neither changes afterwards, so a given listener
 * takes the same branch on every click.
 */
class ClickDispatcher2(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    /**
     * Only kind 0, kind 3 and the default branch read the clicked view; every other kind acts on
     * target alone.
     */
    override fun onClick(view: View) {
        when (kind) {
            // When the holder's listener is null, the safe call skips it and the click does
            // nothing.
            0 -> (target as ListenerHolder).listener?.onClick(view)
            1 -> {
                val menu = target as ReadMenu
                // The book must already be loaded, and the menu's context must be a
                // FragmentActivity; otherwise this throws.
                val chapterHolder = menu.viewModel.mBookBean!!
                (menu.context as FragmentActivity).lifecycleScope.launch(
                    block = ReadMenuCoroutine(
                        chapterHolder,
                        menu,
                        null,
                    ),
                )
            }
            2 -> (target as BookshelfReadLogsDeleteDialog).dismissAllowingStateLoss()
            3 -> {
                val fragment = target as HomeTabHostFragment
                // The clicked view's id serves as the tab identifier for both calls, so each tab
                // view's id must be one that selectTab and updateTabViews recognise.
                fragment.selectTab(view.id)
                fragment.updateTabViews(view.id)
            }
            4 -> (target as LoginActivity).onBackPressedDispatcher.onBackPressed()
            5 -> {
                val fragment = target as ProfileEditFragment
                val birthday = fragment.birthday
                val dialog = KMDateDialog()
                val bundle = Bundle()
                // Preselect the stored birthday when it can be parsed
                if (!birthday.isNullOrEmpty()) {
                    // For example, "1990-05-17" parses to midnight of that day in the default time
                    // zone, and those epoch milliseconds are stored under bundle_timestamp.
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        val date = format.parse(birthday)
                        // The current time is stored instead if parse hands back null.
                        bundle.putLong("bundle_timestamp", (date ?: Date()).time)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                dialog.arguments = bundle
                showDialogFragment(dialog, KMDateDialog::class.java, fragment.parentFragmentManager, false)
            }
            6 -> (target as SearchActivity).onBackPressed()
            7 -> (target as FindBookInputDialogFragment).dismissAllowingStateLoss()
            8 -> {
                val fragment = target as ReadHistoryFragment
                // With no history items the delete dialog is not opened, so the click does
                // nothing.
                if (fragment.historyAdapter().items().isNotEmpty()) {
                    showDialogFragment(
                        BookshelfReadLogsDeleteDialog(),
                        BookshelfReadLogsDeleteDialog::class.java,
                        fragment.parentFragmentManager,
                        false,
                    )
                }
            }
            9 -> (target as SelfCommonComponent).feedbackAction.run()
            10 -> {
                val fragment = target as PreferenceSettingDialogFragment
                // The job is tied to the dialog's view lifecycle, so it is cancelled if that view
                // is destroyed before it finishes.
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = SaveChoiceJob(fragment, null))
            }
            11 -> {
                val fragment = target as AboutFragment
                // Opens the privacy agreement page in the in-app web view activity, started from
                // the fragment's context.
                SimpleWebViewActivity.Launcher.start(
                    fragment.requireContext(),
                    "http://app-web.example/agreements/privacy.html",
                )
            }
            12 -> {
                val fragment = target as AccountDestoryFragment
                // Each click flips the agreement flag. The checkbox's activated state and the done
                // button's enabled state both follow it, so done can be tapped only while agreed
                // is true.
                fragment.agreed = !fragment.agreed
                fragment.binding.privacyCheckbox.isActivated = fragment.agreed
                fragment.binding.doneView.isEnabled = fragment.agreed
            }
            13 -> {
                val fragment = target as AccountSafeFragment
                val applicationContext = fragment.requireActivity().applicationContext
                // Request WeChat authorization; tell the user when the client is not installed
                val api = WXAPIFactory.createWXAPI(applicationContext, "")
                // registerApp runs only when the client is installed. registered and requested
                // both end up equal to isWXAppInstalled, so the toast appears exactly when the
                // client is missing.
                val registered = if (api.isWXAppInstalled) {
                    api.registerApp("")
                    true
                } else {
                    false
                }
                var requested = false
                if (registered) {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "none"
                    api.sendReq(req)
                    // requested becomes true as soon as sendReq has been called, whatever sendReq
                    // returns.
                    requested = true
                }
                if (!requested) {
                    ToastUtil.show("\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef")
                }
            }
            // Back is dispatched through the hosting activity, so its registered back callbacks
            // run before any default finish.
            14 -> (target as BindPhoneChangeFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            15 -> (target as PermissionSettingFragment).openAppSettings()
            16 -> {
                val activity = target as PreferenceGuideActivity
                // The save job runs on the activity's lifecycle scope and is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch(block = SavePreferenceJob(activity, null))
            }
            // Opens AboutFragment through the fragment launcher from the hosting activity, passing
            // the empty argument set from BaseActivity.
            17 -> FragmentLauncher.startFragment(
                (target as SettingFragment).requireActivity(),
                AboutFragment::class.java.name,
                BaseActivity.emptyArgs(),
                null,
            )
            18 -> (target as UserInfoCollectionFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            19 -> (target as AccountDestoryTipDialog).dismissAllowingStateLoss()
            20 -> {
                val fragment = target as LogoutDialog
                // The empty bundle is only a signal. Whatever listener is registered for
                // LogoutDialog.key reacts to its arrival. The result is set before the dialog
                // dismisses itself.
                fragment.setFragmentResult("LogoutDialog.key", Bundle())
                fragment.dismissAllowingStateLoss()
            }
            21 -> (target as SettingProgressRangeDialogFragment).dismissAllowingStateLoss()
            22 -> {
                val fragment = target as SettingProgressTypeDialogFragment
                // Delivers type 1 under bundle_type to the listener registered for this key, then
                // closes the dialog.
                fragment.setFragmentResult(
                    "SettingProgressTypeDialogFragment.key",
                    Bundle().apply { putInt("bundle_type", 1) },
                )
                fragment.dismissAllowingStateLoss()
            }
            23 -> (target as SettingSleepTipDialogFragment).dismissAllowingStateLoss()
            // binding must be non-null here. The seek bar's current progress is sent as the
            // argument of COMMAND_SEEK.
            24 -> BookTtsManager.sendCommand(BookTtsManager.COMMAND_SEEK, (target as TTSDetailActionInfoComponent).binding!!.seekBar.progress)
            // Refreshes the recommendation list through the component's helper; nothing else
            // changes on this click.
            25 -> (target as TTSDetailRecommendComponent).helper.refresh()
            else -> {
                // Any kind not matched above lands here, so target must be the chapter-list
                // dialog.
                val fragment = target as TTSChapterDialogFragment
                // The row's chapter is read from the view's tag under id_chap_item. A view without
                // that tag is ignored and the dialog stays open.
                val chapterInfo = view.getTag(R.id.id_chap_item) as ChapterInfo?
                if (chapterInfo != null) {
                    fragment.dismissAllowingStateLoss()
                    val currentIndex = ChapterPlaybackState.currentChapter
                    val chapterIndex = chapterInfo.index
                    // Tapping the chapter that is already current only closes the dialog. For
                    // example, with chapter 3 current and chapter 7 tapped, the steps run in
                    // order: chapterLoaded is cleared, playback stops with the reason skip_chap,
                    // currentChapter becomes 7, paragraphIndex resets to 0, and playback of
                    // chapter 7 begins.
                    if (chapterIndex != currentIndex) {
                        ChapterPlaybackState.chapterLoaded = false
                        BookTtsManager.stop("skip_chap")
                        ChapterPlaybackState.currentChapter = chapterIndex
                        ChapterPlaybackState.paragraphIndex = 0
                        // currentChapter is assigned before this call, so playChapter receives the
                        // newly chosen index.
                        ChapterPlaybackState.playChapter(ChapterPlaybackState.currentChapter)
                    }
                }
            }
        }
    }
}
