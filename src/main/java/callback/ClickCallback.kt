package callback

import android.view.View
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import route.AppRouter

/** Where a tap on a listed book goes (the host opens the book). */
fun interface ClickCallback {
    fun onClick(book: BookLibraryChildModel)
}

/** A card's "more" link: opens the card's route. */
class ClickListener(private val kind: Int, private val route: String?) : View.OnClickListener {
    override fun onClick(v: View) = AppRouter.open(v.context, route)
}

/** A tap on a single-column card's book. */
class SingleColumnClickListener(kind: Int, book: BookLibraryChildModel, callback: ClickCallback) :
    listener.BookClickListener(kind, callback, book)

/** A tab of a rank card: shows that tab's books (asking the host to load them when it has none). */
class RankTabSelector(
    private val model: com.brirarix.reader.model.booklibrary.BookLibraryItemModel,
    private val holder: com.brirarix.reader.ui.booklibrary.adapter.BookStoreBookRankListViewHolder,
    private val position: Int,
    private val subItems: List<com.brirarix.reader.model.booklibrary.BookLibraryItemModel>,
    private val categoryKey: String,
    private val callback: ClickCallback,
) : tabs.TabSelectListener {
    override fun onTabSelected(index: Int) {
        model.tabIndex = index
        holder.bindSection(model, position, subItems, categoryKey, callback, holder.onSectionClick)
    }
}
