package readmenu

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.broswer.view.ReadMenu
import kotlinx.coroutines.CoroutineScope
import repository.RepositoryProvider
import toast.ToastUtil
import yc.ChapterInfoHolder
import kotlin.coroutines.Continuation

/** The read menu's catalog: loads the book's chapters and lists them in the menu. */
@Suppress("UNUSED_PARAMETER")
fun ReadMenuCoroutine(
    holder: ChapterInfoHolder,
    menu: ReadMenu,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    when (val result = RepositoryProvider.bookApi().getBookCatalog(holder.bookId)) {
        is HttpResult.Success -> menu.showChapters(result.data.chapters)
        is HttpResult.Failure -> ToastUtil.show(result.message)
    }
}
