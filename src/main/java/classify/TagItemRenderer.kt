/*
 * Binds a tag to the tag_view TextView of an item view, showing its name as text and marking it
 * activated when selected equals 1.
 */
package classify

import android.view.View
import android.widget.TextView
import com.brirarix.quge.R
import com.brirarix.reader.data.tag.TagItemBean

class TagItemRenderer(
    val arity: Int
) : (View, TagItemBean, Int) -> Unit {
    override fun invoke(view: View, item: TagItemBean, position: Int) {
        view.findViewById<TextView>(R.id.tag_view).also {
            it.text = item.name
            it.isActivated = item.selected == 1
        }
    }
}
