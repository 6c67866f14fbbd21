/*
 * Wraps one of several fixed actions as a single (Any?) -> Any? function, chosen by an integer
 * code at construction and run against the stored target when invoked. Only some branches use the
 * argument: a view holder for the date dialog, a search keyword, a book model, or a value that is
 * logged for the web tab. Callers must pair each code with a target of the matching class and pass
 * an argument of the type that branch casts to.
 */
package app.ad

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.ad.AdController
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.ui.login.component.LandingThirdLayoutComponent
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.web.JsDispatchTask
import com.brirarix.reader.ui.web.WebTabFragment
import log.LogUtil
import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pc.BookNavigator
import pd.NavigationSource

/** Shared one-argument callback; [type] selects which action runs on [target]. */
class CallbackDispatcher(val target: Any?, val type: Int) : (Any?) -> Any? {
    /**
     * Always returns Unit. A target whose class does not match its type throws ClassCastException.
     * Any type outside 0..5 falls to the WebTabFragment (welfare page) branch.
     */
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> (target as AdController).handleClick()
            1 -> (target as BookReaderActivity).refreshPage(true)
            2 -> {
                (target as LandingThirdLayoutComponent).listener.onThirdLoginClick()
            }

            3 -> {
                val holder = value as RecyclerView.ViewHolder
                target as KMDateDialog

                // bindingAdapterPosition is the holder's position in the adapter that bound it,
                // and the item there becomes the dialog's selection.
                target.selectedItem = target.dateAdapter().getItem(holder.bindingAdapterPosition)
            }

            4 -> {
                val keyword = value as String?
                target as SearchRecommendFragment
                // A null or empty keyword starts no request.
                if (!keyword.isNullOrEmpty()) {
                    // The launch is tied to the fragment's view lifecycle, so it is cancelled when
                    // that view is destroyed.
                    target.viewLifecycleOwner.lifecycleScope.launch {
                        target.requestSuggestions(keyword)
                    }
                }
            }

            5 -> {
                val model = value as BookLibraryChildModel
                target as SearchResultFragment
                BookNavigator.openReader(target.requireActivity(), model.bookInfo(), NavigationSource.SEARCH_RESULT)
            }

            else -> {
                target as WebTabFragment
                LogUtil.log("Web", "福利页任务完成 : $value")

                // The web view is read before launching, so the coroutine holds that view instead
                // of reading the fragment's binding later.
                val webView = target.binding.webView
                AppScope.launch(Dispatchers.Main) {
                    JsDispatchTask("task-completed", "", webView).run()
                }
            }
        }
        return Unit
    }
}
