/*
 * Binds the horizontal row of leaderboard tabs, marks the tab at selectedPosition as activated,
 * and forwards taps to onTabClick with the tapped model and its bind-time position.
 */
package com.brirarix.reader.ui.fullleaderboard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brirarix.reader.databinding.ItemBookStoreTabTabBinding
import com.brirarix.reader.model.classify.BookRankModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter

/**
 * 全屏榜单Tab的Adapter
 */
class FullLeaderboardRowTabAdapter :
    SimpleDiffAdapter<BookRankModel, FullLeaderboardRowTabViewHolder>() {

    var onTabClick: OnTabClickListener? = null

    /**
     * Read only during binding, so a change takes effect once the affected tabs are rebound. The
     * default 0 selects the first tab.
     */
    var selectedPosition: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = FullLeaderboardRowTabViewHolder(
        ItemBookStoreTabTabBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindViewHolder(
        holder: FullLeaderboardRowTabViewHolder,
        position: Int
    ) {
        holder.binding.run {
            val item = getItem(position)

            val selectedPosition = selectedPosition

            this.tabView.text = item.title

            val activated = position == selectedPosition
            this.tabView.isActivated = activated

            // The listener is looked up at click time, so onTabClick can be set or replaced after
            // binding.
            holder.itemView.setOnClickListener {
                onTabClick?.onClick(item, position)
            }
        }
    }

    fun interface OnTabClickListener {
        fun onClick(item: BookRankModel, position: Int)
    }
}
