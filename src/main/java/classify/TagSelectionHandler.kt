/*
 * Applies a tap on a tag to a ClassifyHeaderComponent's tag state. It updates the selected flags
 * on the component's single or multi tag list, and for the multi list also the selectedIds
 * collection. It then has the flow layout's adapter redraw and calls refreshSelection. The
 * multi-list flags are derived from selectedIds, so both are changed before any redraw.
 */
package classify

import android.view.View
import com.brirarix.reader.data.tag.TagItemBean
import com.brirarix.reader.ui.classify.component.ClassifyHeaderComponent
import toast.ToastHelper

class TagSelectionHandler(
    val component: ClassifyHeaderComponent,
    val kind: Int
) : (View, TagItemBean, Int) -> Unit {

    override fun invoke(v: View, tag: TagItemBean, pos: Int) {
        // Kind 0 is single choice; any other value is the multi-tag list, where id -1 is
        // exclusive.
        when (kind) {
            0 -> {
                val singleTags = component.singleTags
                singleTags.forEach { it.selected = 0 }
                // The tag is picked by pos rather than by the tag argument, so pos must be a valid
                // index into singleTags.
                singleTags[pos].selected = 1
                component.binding!!.singleTagFlowLayout.adapter?.notifyDataChanged()
                component.refreshSelection()
            }
            else -> {
                val multiTags = component.multiTags
                val selectedIds = component.selectedIds
                // the tag with id -1 replaces every other selection
                val targetId = tag.id
                if (targetId == -1) {
                    selectedIds.clear()
                    selectedIds.add(targetId)

                    // This pass only sets the flag of the id -1 tag; the next pass clears all
                    // others, leaving it the only selected tag.
                    multiTags.forEach { bean ->
                        if (selectedIds.any { id -> bean.id == id }) {
                            bean.selected = 1
                        }
                    }
                    multiTags.forEach { bean -> if (bean.id != -1) bean.selected = 0 }
                    component.binding!!.multiTagFlowLayout.adapter?.notifyDataChanged()

                    component.refreshSelection()
                } else {

                    // toggle the tag in the selection
                    if (selectedIds.size <= 0) {
                        selectedIds.add(targetId)
                    } else {
                        // Any real tag drops the id -1 entry first. For example, {-1} followed by
                        // a tap on 5 gives {5}, and {2,5} followed by a tap on 5 gives {2}.
                        selectedIds.remove(-1)
                        if (selectedIds.size <= 0) {
                            selectedIds.add(targetId)
                        } else if (selectedIds.contains(targetId)) {
                            selectedIds.remove(targetId)
                        } else {
                            // at most 3 tags can be selected
                            if (selectedIds.size >= 3) {
                                // A fourth tag is refused: a toast is shown and the method returns
                                // before any flag change, redraw or refresh.
                                val root = component.binding!!.root
                                ToastHelper.show(root.context, root, "最多可选择3个标签")
                                return
                            }
                            selectedIds.add(targetId)
                        }
                    }

                    // Flags are cleared and then rebuilt from selectedIds (after the limit check, so a
                    // refused tap leaves them as they were).
                    multiTags.forEach { bean ->
                        bean.selected = 0
                    }
                    multiTags.forEach { bean ->
                        if (selectedIds.any { id -> bean.id == id }) {
                            bean.selected = 1
                        }
                    }
                    // When the last tag is removed, only the id -1 tag's flag is set, while
                    // selectedIds stays empty.
                    if (selectedIds.isEmpty()) {
                        multiTags.forEach { bean -> if (bean.id == -1) bean.selected = 1 }
                    }

                    // notify adapter changed
                    component.binding!!.multiTagFlowLayout.adapter?.notifyDataChanged()

                    component.refreshSelection()
                }
            }
        }
    }
}
