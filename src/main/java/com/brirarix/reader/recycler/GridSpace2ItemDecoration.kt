/*
 * Gives each cell offsets based on its column and row, so the gaps are even and every column gives
 * up the same width.
 */
package com.brirarix.reader.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a vertical grid: horizontalSpacing between columns, verticalSpacing between rows, and edge
 * pixels around the grid. The columns keep equal widths.
 */
class GridSpace2ItemDecoration(private val edge: Int) : RecyclerView.ItemDecoration() {
    var horizontalSpacing = 0
    var verticalSpacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        val inner = horizontalSpacing * (spanCount - 1)
        // Each cell gives up share pixels across its left and right. For example, with 3 columns,
        // spacing 10 and edge 5, share is (20+10)/3 = 10, and every column ends up with left 5 and
        // right 5.
        val share = (inner + 2 * edge) / spanCount
        outRect.left = edge + column * horizontalSpacing - column * share
        outRect.right = share - outRect.left
        // The first row gets the top edge, and each later row gets the row gap.
        outRect.top = if (position < spanCount) edge else verticalSpacing
        val itemCount = parent.adapter?.itemCount ?: 0
        // Only last-row positions get this. With 7 items and 3 columns the bound is 7-0-1 = 6, so
        // only position 6 gets the bottom edge.
        outRect.bottom = if (position >= itemCount - (itemCount - 1) % spanCount - 1) edge else 0
    }
}
