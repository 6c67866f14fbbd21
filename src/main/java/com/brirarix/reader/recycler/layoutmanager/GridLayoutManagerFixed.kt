package com.brirarix.reader.recycler.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A GridLayoutManager that drops a layout pass when the adapter changed under it, instead of crashing. */
class GridLayoutManagerFixed @JvmOverloads constructor(
    context: Context,
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
) : GridLayoutManager(context, spanCount, orientation, false) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // "Inconsistency detected": the next layout pass sees the settled data.
        }
    }
}
