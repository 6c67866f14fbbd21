/*
 * Puts a book cover into an ImageView through one shared Picasso instance, falling back to the
 * placeholder drawable for a missing, blank or failing URL.
 */
package image

import android.widget.ImageView
import com.brirarix.quge.R
import com.squareup.picasso.Picasso

/** Loads book covers into image views (Picasso), showing the placeholder while loading and for a book without one. */
object CoverImageLoader {
    private var picasso: Picasso? = null

    /**
     * Built from the application context on the first call and kept, so the cached instance holds
     * no activity.
     */
    private fun picasso(view: ImageView): Picasso =
        picasso ?: Picasso.Builder(view.context.applicationContext).build().also { picasso = it }

    fun load(url: String?, view: ImageView) {
        if (url.isNullOrBlank()) {
            // Cancelling first stops an earlier request for this view from replacing the
            // placeholder when it finishes.
            picasso(view).cancelRequest(view)
            view.setImageResource(R.drawable.ic_book_cover_placeholder)
            return
        }
        picasso(view).load(url).placeholder(R.drawable.ic_book_cover_placeholder)
            .error(R.drawable.ic_book_cover_placeholder).fit().centerCrop().into(view)
    }

    @Suppress("UNUSED_PARAMETER")
    fun load(id: Int, coverUrl: String?, view: ImageView) = load(coverUrl, view)

    fun loadCover(bookId: Int, cover: String?, view: ImageView) = load(bookId, cover, view)

    fun loadCover(cover: String?, view: ImageView) = load(cover, view)
}
