/*
 * Handles a tap on one of two expandable flow sections of a ClassifyHeaderComponent. It flips that
 * section's expanded flag, resizes its layout through expandFlow or collapseFlow using two heights
 * held in IntRefs, and turns the matching arrow to 180 or 0 degrees.
 */
package classify

import android.view.View
import com.brirarix.reader.ui.classify.component.ClassifyHeaderComponent
import kotlin.jvm.internal.Ref

class HeaderToggleClickListener(
    val component: ClassifyHeaderComponent,
    val ruleHeight: Ref.IntRef,
    val maxHeight: Ref.IntRef,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // Type 0 drives the third flow layout and arrow; every other value drives the first.
            0 -> {
                component.flowExpanded2 = !component.flowExpanded2
                if (component.flowExpanded2) {
                    component.expandFlow(component.binding!!.flowParentLayout3, ruleHeight.element, maxHeight.element)
                    component.binding!!.expandArrow3.rotation = 180f
                } else {
                    // The heights are read from the refs on each click, and collapseFlow takes
                    // them in the reverse order of expandFlow.
                    component.collapseFlow(component.binding!!.flowParentLayout3, maxHeight.element, ruleHeight.element)
                    component.binding!!.expandArrow3.rotation = 0f
                }
            }
            else -> {
                component.flowExpanded1 = !component.flowExpanded1
                if (component.flowExpanded1) {
                    component.expandFlow(component.binding!!.flowParentLayout1, ruleHeight.element, maxHeight.element)
                    component.binding!!.expandArrow1.rotation = 180f
                } else {
                    component.collapseFlow(component.binding!!.flowParentLayout1, maxHeight.element, ruleHeight.element)
                    component.binding!!.expandArrow1.rotation = 0f
                }
            }
        }
    }
}
