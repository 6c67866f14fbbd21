package callback

import android.view.View
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import route.AppRouter

/** Where a tap on a listed book goes (the host opens the book). */
fun interface ClickCallback {
    fun onClick(book: BookLibraryChildModel)
}

typealias ItemClickListener = ClickCallback

/** A card's "more" link: opens the card's route. */
class ClickListener(private val kind: Int, private val route: String?) : View.OnClickListener {
    override fun onClick(v: View) = AppRouter.open(v.context, route)
}

typealias IntClickListener = ClickListener

/** A tap on a single-column card's book. */
class SingleColumnClickListener(kind: Int, book: BookLibraryChildModel, callback: ClickCallback) :
    listener.BookClickListener(kind, callback, book)
