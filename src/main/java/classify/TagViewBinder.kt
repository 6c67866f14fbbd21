/*
 * Puts a tag's name into an item view's tag_view TextView and sets it activated only when the
 * tag's selected value is 1.
 */
package classify

import android.view.View
import android.widget.TextView
import com.brirarix.quge.R
import com.brirarix.reader.data.tag.TagItemBean

class TagViewBinder(
    val arity: Int
) : (View, TagItemBean, Int) -> Unit {
    override fun invoke(view: View, item: TagItemBean, position: Int) {
        view.findViewById<TextView>(R.id.tag_view).also {
            it.text = item.name
            it.isActivated = item.selected == 1
        }
    }
}
