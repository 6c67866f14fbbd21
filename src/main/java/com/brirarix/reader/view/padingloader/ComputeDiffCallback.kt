/*
 * Adapts a per-item DiffUtil.ItemCallback into a DiffUtil.Callback over an old and a new list. The
 * sizes are passed in apart from the lists. Any position past a list's end reads as null through
 * getOrNull instead of throwing, so the reported sizes may differ from the real list sizes.
 */
package com.brirarix.reader.view.padingloader

import androidx.recyclerview.widget.DiffUtil

class ComputeDiffCallback<T : Any>(
    private val oldListSize: Int,
    private val newListSize: Int,
    private val oldList: List<T>,
    private val newList: List<T>,
    private val callback: DiffUtil.ItemCallback<T>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldListSize
    }

    override fun getNewListSize(): Int {
        return newListSize
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)
        // Two real items go to the item callback. If one side is missing they count as different,
        // and if both are missing they count as the same.
        return if (oldItem != null && newItem != null) {
            callback.areItemsTheSame(oldItem, newItem)
        } else {
            oldItem == null && newItem == null
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)
        // This uses the same null rule as areItemsTheSame, so a pair with one missing side is
        // always reported as changed.
        return if (oldItem != null && newItem != null) {
            callback.areContentsTheSame(oldItem, newItem)
        } else {
            oldItem == null && newItem == null
        }
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)
        // No payload is returned unless both positions hold items, so such a change carries no
        // partial-update data.
        return if (oldItem != null && newItem != null) {
            callback.getChangePayload(oldItem, newItem)
        } else {
            null
        }
    }
}
