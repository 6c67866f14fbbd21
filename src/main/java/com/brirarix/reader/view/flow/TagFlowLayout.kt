package com.brirarix.reader.view.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirarix.reader.data.tag.TagItemBean
import utils.DensityUtils

/** The tags of a flow: each drawn by binder from layoutId; a tap goes to onTap (view, tag, position). */
class TagFlowAdapter(
    val tags: List<TagItemBean>,
    private val layoutId: Int,
    private val binder: (View, TagItemBean, Int) -> Unit,
    private val onTap: (View, TagItemBean, Int) -> Unit,
) {
    internal var layout: TagFlowLayout? = null

    /** Redraws every tag (after the tags' selected flags changed). */
    fun notifyDataChanged() {
        val layout = layout ?: return
        tags.forEachIndexed { index, tag -> layout.getChildAt(index)?.let { binder(it, tag, index) } }
    }

    internal fun create(parent: ViewGroup, index: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false).also { view ->
            binder(view, tags[index], index)
            view.setOnClickListener { onTap(it, tags[index], index) }
        }
}

/**
 * Tags in rows that wrap. After each measure it tells onHeights the height of its first ruleRows rows (the
 * folded height) and its whole height.
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val gap = DensityUtils.dp(8)
    var ruleRows = 2
    var onHeights: ((rule: Int, max: Int) -> Unit)? = null

    var adapter: TagFlowAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            value?.layout = this
            value?.tags?.indices?.forEach { addView(value.create(this, it)) }
        }

    /** The top of each row, and the bottom of the last, from the last measure. */
    private val rowTops = ArrayList<Int>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        rowTops.clear()
        rowTops.add(y)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += rowHeight + gap
                rowTops.add(y)
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        val max = y + rowHeight + paddingBottom
        val rule = if (rowTops.size > ruleRows) rowTops[ruleRows] - gap + paddingBottom else max
        onHeights?.invoke(rule, max)
        setMeasuredDimension(width, resolveSize(max, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
