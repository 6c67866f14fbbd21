package listener

import android.view.View
import callback.ClickCallback
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

/** A tap on a book of a card: hands the book to the card's callback. */
open class BookClickListener(
    private val kind: Int,
    private val callback: ClickCallback,
    private val book: BookLibraryChildModel,
) : View.OnClickListener {
    override fun onClick(v: View) = callback.onClick(book)
}
