package app.ad

import android.view.View
import com.brirarix.reader.ui.booklibrary.adapter.BookStoreTagCategoryViewHolder
import route.AppRouter

/** A card's click listener; kind 4: the tag-category card's "更多分类" opens the category tab. */
class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            4 -> AppRouter.open((target as BookStoreTagCategoryViewHolder).itemView.context, "brirarix://book_category")
        }
    }
}
