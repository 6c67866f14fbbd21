/*
 * The class holds the header's tag lists and selection and wires its two TagFlowLayouts. bind sets
 * up height folding and the arrow toggles; setTags installs the adapters and the default choices.
 * Each flow reports a folded height (rule) and a full height (max); fold keeps the parent at one
 * of them, and expandFlow and collapseFlow animate between them. Tag taps go to
 * TagSelectionHandler, and refreshSelection passes changes on to onSelection.
 */
package com.brirarix.reader.ui.classify.component

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import classify.HeaderToggleClickListener
import classify.RangeHeightUpdater
import classify.TagItemRenderer
import classify.TagSelectionHandler
import classify.TagViewBinder
import com.brirarix.quge.R
import com.brirarix.reader.data.tag.TagItemBean
import com.brirarix.reader.databinding.IncludeClassifyHeaderLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.view.flow.TagFlowAdapter
import com.brirarix.reader.view.flow.TagFlowLayout
import kotlin.jvm.internal.Ref

/**
 * The classify page's filter: a single-choice row (singleTags) and up to 3 related tags (multiTags; id -1 is
 * "all"), each flow folded to two rows until its arrow unfolds it. onSelection hears every change.
 */
class ClassifyHeaderComponent(private val onSelection: () -> Unit) :
    BaseContract.ComponentBinding<IncludeClassifyHeaderLayoutBinding>() {

    /**
     * The adapters are given these same lists, so changes to the items' selected flags show up in
     * the flows.
     */
    val singleTags = ArrayList<TagItemBean>()
    val multiTags = ArrayList<TagItemBean>()

    /** The chosen related tags (-1 alone: all). */
    val selectedIds = LinkedHashSet<Int>()
    /**
     * fold's lambda reads these each time heights arrive: flowExpanded1 for the single flow,
     * flowExpanded2 for the multi flow.
     */
    var flowExpanded1 = false
    var flowExpanded2 = false

    override fun bind(binding: IncludeClassifyHeaderLayoutBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        // Each pair of Ref boxes is given to both the height updater and the arrow listener of the
        // same flow.
        val rule1 = Ref.IntRef()
        val max1 = Ref.IntRef()
        val rule3 = Ref.IntRef()
        val max3 = Ref.IntRef()
        // The single flow uses index 1 and the multi flow uses index 0, in both the updater and
        // its toggle below.
        fold(binding.singleTagFlowLayout, binding.flowParentLayout1, binding.expandArrow1, RangeHeightUpdater(rule1, max1, 1)) { flowExpanded1 }
        fold(binding.multiTagFlowLayout, binding.flowParentLayout3, binding.expandArrow3, RangeHeightUpdater(rule3, max3, 0)) { flowExpanded2 }
        binding.expandArrow1.setOnClickListener(HeaderToggleClickListener(this, rule1, max1, 1))
        binding.expandArrow3.setOnClickListener(HeaderToggleClickListener(this, rule3, max3, 0))
    }

    /** Keeps parent at the flow's folded height (or whole, once unfolded); the arrow shows only when there is more. */
    private fun fold(flow: TagFlowLayout, parent: View, arrow: View, heights: RangeHeightUpdater, expanded: () -> Boolean) {
        // The arrow shows only when max > rule, so a flow with rule 120 and max 120 has none. The
        // height change is posted to run after the current pass, and it is skipped when the parent
        // already has that height.
        flow.onHeights = { rule, max ->
            heights(rule, max)
            arrow.visibility = if (max > rule) View.VISIBLE else View.GONE
            val height = if (expanded()) max else rule
            if (parent.layoutParams.height != height) parent.post { parent.updateLayoutParams { this.height = height } }
        }
    }

    /** Shows the tags: the first single tag and "all" chosen. */
    fun setTags(single: List<TagItemBean>, multi: List<TagItemBean>) {
        // Does nothing before bind has set the binding.
        val binding = binding ?: return
        singleTags.clear()
        singleTags.addAll(single)
        // The first single tag becomes the selected one; with STATES that is 全部 (-1).
        singleTags.forEachIndexed { index, tag -> tag.selected = if (index == 0) 1 else 0 }
        multiTags.clear()
        multiTags.addAll(multi)
        selectedIds.clear()
        // selectedIds starts as {-1} and the flags follow it; if multi has no tag with id -1, no
        // tag shows as selected even though selectedIds holds -1.
        selectedIds.add(-1)
        multiTags.forEach { it.selected = if (it.id == -1) 1 else 0 }
        // The single flow uses TagItemRenderer and the multi flow uses TagViewBinder, both built
        // with 3; the handlers are told apart by 0 and 1.
        binding.singleTagFlowLayout.adapter = TagFlowAdapter(singleTags, R.layout.item_classify_tag, TagItemRenderer(3), TagSelectionHandler(this, 0))
        binding.multiTagFlowLayout.adapter = TagFlowAdapter(multiTags, R.layout.item_classify_tag, TagViewBinder(3), TagSelectionHandler(this, 1))
    }

    /**
     * expandFlow and collapseFlow run the same 200 ms animation; only their names differ.
     */
    fun expandFlow(view: View, from: Int, to: Int) = animateHeight(view, from, to)

    fun collapseFlow(view: View, from: Int, to: Int) = animateHeight(view, from, to)

    private fun animateHeight(view: View, from: Int, to: Int) {
        ValueAnimator.ofInt(from, to).apply {
            duration = 200
            // The view's height is set on every animation frame, from the ofInt value.
            addUpdateListener { animator -> view.updateLayoutParams { height = animator.animatedValue as Int } }
        }.start()
    }

    /** The chosen single tag's id. */
    fun singleSelection(): Int? = singleTags.firstOrNull { it.selected == 1 }?.id

    /**
     * Runs the callback given at construction; ClassifyFragment reloads page 1 from it.
     */
    fun refreshSelection() = onSelection()
}
