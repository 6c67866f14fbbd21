/*
 * Adapts one LiveData Observer to several receivers: the integer kind fixed at construction
 * selects the branch of onChanged, and target is cast to the type that branch needs, so a
 * mismatched kind and target throws ClassCastException on the first emission. Kind 1 does the real
 * work: it takes a downloaded chapter's info and checks that it still belongs to the book and
 * position being read. It then opens and parses the chapter through the view model's native
 * reader, stamps timings onto both recorders and reports statistics events. The other kinds only
 * clear a binding, finish an activity, refresh a fragment or reload web data.
 */
package display

import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.Observer

import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.web.WebTabFragment

import oc.ChapterOpenInfo

import qd.StatEvent

import storage.KvStore

import he.FilePathUtils

import log.LogUtil

/**
 * LiveData Observer 对应 kind：
 * 0    : ViewBindingProperty     — viewLifecycleOwner 为 null 时释放 binding
 * 1    : BookReaderActivity      — 章节下载完成后打开并解析章节
 * 2    : BaseActivity            — 非首页 Activity 收到通知后关闭
 * 3    : BookLibraryTabFragment  — 刷新
 * 其他 : WebTabFragment          — 登录状态改变后重新加载
 */
class ObserverDispatcher(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    /**
     * Runs once per emitted value, and each kind reads that value differently: kind 0 only checks
     * it for null, kind 1 casts it to ChapterOpenInfo, and the default branch casts it and only
     * logs it.
     */
    override fun onChanged(value: Any?) {
        when (kind) {

            // A null value means the lifecycle owner is gone, so the cached binding is dropped;
            // any non-null value is ignored.
            0 -> {
                val binding = target as ViewBindingProperty<*, *>
                if (value == null) {
                    Log.d("ViewBindingDelegate", "viewLifecycleOwner 销毁 binding，${binding.tag}")
                    binding.binding = null
                }
            }

            1 -> {
                val activity = target as BookReaderActivity
                // This is a non-null cast, so a null emission for this kind throws.
                val chapterOpenInfo = value as ChapterOpenInfo
                // The same timestamp goes to the primary and the backup recorder; a null recorder
                // is simply skipped by the safe call.
                val jniJavaOpenStartTime = SystemClock.uptimeMillis()
                val bookRecorder = chapterOpenInfo.recorder
                bookRecorder?.jniJavaOpenStartTime = jniJavaOpenStartTime
                val backupBookRecorder = chapterOpenInfo.backupRecorder
                backupBookRecorder?.jniJavaOpenStartTime = jniJavaOpenStartTime
                val viewModel = activity.viewModel
                val currentBookId = viewModel.mBookBean?.bookId
                val openType = chapterOpenInfo.type
                val chapterId = chapterOpenInfo.chapterId
                val bookId = chapterOpenInfo.bookId
                if (currentBookId != null) {
                    if (viewModel.mBookBean?.bookId == bookId) {
                        // Accepts the current chapter and its immediate neighbours. For example,
                        // mChapId 10 gives 9..11, and chapter 12 falls through to the not-parsed
                        // report.
                        val range = (viewModel.mChapId - 1)..(viewModel.mChapId + 1)
                        // Only type 0 is opened here; any other type falls through and is reported
                        // below as the listening case.
                        if (openType == 0 && chapterId in range) {
                            val jniOpenStartTime = SystemClock.uptimeMillis()
                            bookRecorder?.jniOpenStartTime = jniOpenStartTime
                            backupBookRecorder?.jniOpenStartTime = jniOpenStartTime
                            val isCache = chapterOpenInfo.isCache
                            val source = viewModel.mOpenSource
                            StatEvent.report(StatEvent(null, "jni_open_book", null, hashMapOf(
                                "book_id" to bookId, "chap_id" to chapterId,
                                "is_cache" to isCache, "source" to source
                            ), null))
                            val path = FilePathUtils.buildChapterPath(bookId, chapterId)
                            val jniReader = viewModel.mJniReader
                            // Opens the chapter file at the path built from the book and chapter
                            // ids, then fetches the parsed chapter. A null chapter counts as a
                            // false result but still reaches both reports.
                            jniReader.JavaOpenBook(path, bookId, chapterId)
                            val chapter = jniReader.getChapter(chapterId, !viewModel.isChapterReady(chapterId))
                            val result = chapter != null
                            val jniOpenEndTime = SystemClock.uptimeMillis()
                            bookRecorder?.jniOpenEndTime = jniOpenEndTime
                            backupBookRecorder?.jniOpenEndTime = jniOpenEndTime
                            bookRecorder?.jniOpenResult = result
                            backupBookRecorder?.jniOpenResult = result
                            bookRecorder?.jniOpenChapterId = chapterId
                            backupBookRecorder?.jniOpenChapterId = chapterId
                            val isCache2 = chapterOpenInfo.isCache
                            val source2 = viewModel.mOpenSource
                            // The cost covers only the native open and getChapter span, from
                            // jniOpenStartTime to jniOpenEndTime, and excludes the earlier
                            // jniJavaOpenStartTime.
                            val interval = jniOpenEndTime - jniOpenStartTime
                            val mmkv = KvStore.mmkv
                            // 首次打开章节只上报一次
                            if (mmkv.getInt("has_report_first_open_chap", -1) == -1) {
                                // The missing key reads as -1 only until this write, so the flag
                                // is stored before the first-open event is reported.
                                mmkv.putInt("has_report_first_open_chap", 1)
                                StatEvent.report(StatEvent(null, "jni_first_open_book", null, hashMapOf(
                                    "book_id" to bookId, "chap_id" to chapterId,
                                    "is_cache" to isCache2, "source" to source2,
                                    "result" to result, "cost" to interval
                                ), null))
                            }
                            StatEvent.report(StatEvent(null, "jni_parse_finish", null, hashMapOf(
                                "book_id" to bookId, "chap_id" to chapterId,
                                "is_cache" to isCache2, "result" to result,
                                "source" to source2, "cost" to interval
                            ), null))
                            // The early return skips the jni_not_parse report, so each emission
                            // produces either the parse events or the not-parsed event, never
                            // both.
                            chapter?.let { viewModel.onChapterParsed(it, chapterOpenInfo.recorder, chapterOpenInfo.backupRecorder, true, false) }
                            return
                        }
                    }
                }
                // Reached when any guard above failed. The when re-checks the same conditions, and
                // the first failing one names the error: with matching book ids, chapter 5 while
                // reading chapter 9 gives the range message.
                val errorMsg: String
                when {
                    viewModel.mBookBean?.bookId == null -> errorMsg = "当前bookId为null"
                    viewModel.mBookBean?.bookId != bookId -> errorMsg = "当前下载的bookId与正在阅读的bookId不同，下载=${bookId}，当前=${viewModel.mBookBean?.bookId}"
                    chapterId !in (viewModel.mChapId - 1)..(viewModel.mChapId + 1) -> errorMsg = "当前下载的章节不在阅读范围内，下载=${chapterId}，当前=${viewModel.mChapId}"
                    openType != 0 -> errorMsg = "当前下载的epub为听书所需"
                    else -> errorMsg = "unknown"
                }
                val source = viewModel.mOpenSource
                StatEvent.report(StatEvent(null, "jni_not_parse", null, hashMapOf(
                    "book_id" to bookId, "chap_id" to chapterId,
                    "source" to source, "error_msg" to errorMsg
                ), null))
            }

            2 -> {
                val activity = target as BaseActivity
                // Any BaseActivity except the home container is closed; the home container stays
                // open.
                if (activity !is HomeContainerActivity) activity.finish()
            }

            3 -> {
                (target as BookLibraryTabFragment).refresh()
            }

            else -> {
                val fragment = target as WebTabFragment
                val bean = value as UserAccountBean?
                LogUtil.log("Web", "登陆状态改变 : $bean")
                // The account value is only logged, and loadData runs on every emission, including
                // null.
                fragment.loadData()
            }
        }
    }
}
