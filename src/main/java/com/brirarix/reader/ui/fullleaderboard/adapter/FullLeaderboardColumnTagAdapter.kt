/*
 * Binds the vertical list of leaderboard category tags and highlights the one at selectedPosition
 * with a background colour and an activated state. A tag click reports the item and its bind-time
 * position through onTagClick. The adapter never changes selectedPosition itself, so the owner
 * must update it and rebind rows for the highlight to move.
 */
package com.brirarix.reader.ui.fullleaderboard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemBookFullLeaderboardTagBinding
import com.brirarix.reader.model.classify.BookRankPageModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter

/**
 * 全屏榜单分类标签Adapter
 */
class FullLeaderboardColumnTagAdapter :
    SimpleDiffAdapter<BookRankPageModel, FullLeaderboardColumnTagViewHolder>() {

    var onTagClick: OnTagClickListener? = null

    /**
     * Defaults to the first tag. Assigning it does not redraw anything; only later binds read it.
     */
    var selectedPosition: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FullLeaderboardColumnTagViewHolder {
        return FullLeaderboardColumnTagViewHolder(
            ItemBookFullLeaderboardTagBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: FullLeaderboardColumnTagViewHolder, position: Int
    ) {
        holder.run {
            val item = getItem(position)

            val selectedPosition = selectedPosition

            binding.titleView.text = item.title
            // 选中项背景色
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (selectedPosition == position) R.color.full_leaderboard_left_select_bg
                    else R.color.transparent
                )
            )

            // The same comparison drives the background above, so both stay in step. With
            // selectedPosition 2, only the third row gets the selected colour and an activated
            // title and indicator.
            val activated = selectedPosition == position
            binding.titleView.isActivated = activated
            binding.indicatorView.isActivated = activated

            itemView.setOnClickListener { onTagClick?.onClick(item, position) }

        }
    }

    fun interface OnTagClickListener {
        fun onClick(item: BookRankPageModel, position: Int)
    }
}
