/*
 * Item callback that matches items by equals and always reports their contents as different, so
 * every matched item is treated as changed.
 */
package com.brirarix.reader.view.padingloader

import androidx.recyclerview.widget.DiffUtil

class SimpleItemCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return false
    }
}
