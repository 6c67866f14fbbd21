/*
 * Shows a horizontal row of string tab titles through SimpleDiffAdapter. The tab at selectedIndex
 * is marked as activated, and taps are reported by position through listener. The owner sets
 * selectedIndex before submitting a list, since it is only read during bind.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookStoreTabTabBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import utils.DensityUtils.dp

class BookStoreTagCategoryTabAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookStoreTagCategoryTabViewHolder(
            ItemBookStoreTabTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
        with(holder as BookStoreTagCategoryTabViewHolder) {
            val item = getItem(adapterPosition) as String
            val selectedTabIndex = selectedIndex
            val list = getCurrentList()
            binding.apply {
                root.text = item
                root.isActivated = adapterPosition == selectedTabIndex
                (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The outer edges get 20dp and the inner gaps get 12dp. With three tabs,
                    // position 0 gets left 20 and right 0, position 1 gets left 12 and right 0,
                    // and position 2 gets left 12 and right 20. A single tab gets 20 on both
                    // sides.
                    leftMargin = if (adapterPosition == 0) {
                        dp(20)
                    } else {
                        dp(12)
                    }
                    rightMargin = if (adapterPosition == list.size - 1) {
                        dp(20)
                    } else {
                        dp(0)
                    }
                }.run { root.layoutParams = this }
            }
            itemView.setOnClickListener {
                listener?.onTabSelected(adapterPosition)
            }
        }
    }

    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    var listener: OnTabSelectedListener? = null

    var selectedIndex = 0
}
