/*
 * Binds the ranked book rows of the full-screen leaderboard, one row per BookLibraryChildModel.
 * Each bind fills the cover, title, rank badge, description, status and word-count line, and hot
 * count. It also connects a row click to onBookClick. The rank comes from the adapter position, so
 * rows are numbered in list order.
 */
package com.brirarix.reader.ui.fullleaderboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemBookFullLeaderboardPageBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import image.CoverImageLoader

/**
 * 全屏榜单-书籍Adapter
 */
class FullLeaderboardColumnPageAdapter :
    SimpleDiffAdapter<BookLibraryChildModel, FullLeaderboardColumnPageViewHolder>() {

    /**
     * Read when a row is clicked, not when it is bound, so it can be assigned after rows are
     * already on screen. Null makes clicks do nothing.
     */
    var onBookClick: ((BookLibraryChildModel) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FullLeaderboardColumnPageViewHolder {
        return FullLeaderboardColumnPageViewHolder(
            ItemBookFullLeaderboardPageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: FullLeaderboardColumnPageViewHolder, position: Int
    ) {
        holder.run {
            val item = getItem(position)

            //封面
            CoverImageLoader.loadCover(item.id, item.coverUrl, binding.coverView)

            //书名
            binding.titleView.run {
                this.text = item.title
                paint.isFakeBoldText = true
            }

            //排名标识：前三名显示图片，其余显示数字
            binding.rankNumberView.run {
                // Inside this nested run, visibility, context and setImageDrawable act on
                // rankImageView, while text, which the image view lacks, falls through to
                // rankNumberView. Every branch sets both views because holders are recycled: a
                // holder that showed rank 5 and is rebound to position 0 would otherwise keep its
                // number. For example, position 0 shows ic_rank_one and position 3 shows "4".
                binding.rankImageView.run {
                    when (position) {
                        0 -> {
                            visibility = View.VISIBLE
                            setImageDrawable(
                                ContextCompat.getDrawable(
                                    context, R.drawable.ic_rank_one
                                )
                            )
                            binding.rankNumberView.visibility = View.GONE
                            text = ""
                        }

                        1 -> {
                            visibility = View.VISIBLE
                            setImageDrawable(
                                ContextCompat.getDrawable(
                                    context, R.drawable.ic_rank_two
                                )
                            )
                            binding.rankNumberView.visibility = View.GONE
                            text = ""
                        }

                        2 -> {
                            visibility = View.VISIBLE
                            setImageDrawable(
                                ContextCompat.getDrawable(
                                    context, R.drawable.ic_rank_three
                                )
                            )
                            binding.rankNumberView.visibility = View.GONE
                            text = ""
                        }

                        else -> {
                            visibility = View.GONE
                            setImageDrawable(null)
                            binding.rankNumberView.visibility = View.VISIBLE
                            text = "${position + 1}"
                        }
                    }
                }
            }

            //主要说明文字
            binding.descView.text = item.desc

            //辅助说明文字
            binding.descView2.run {
                // Any status other than "0" shows 已完结. For example, status "0" with wordCount
                // 120000 gives "连载中·120000".
                text =
                    "${if (item.status == "0") "连载中" else "已完结"}·${item.wordCount}"
            }

            //热度
            binding.hotView.text = item.hotCount

            // Replaced on every bind so the listener captures the item currently bound to this
            // holder.
            itemView.setOnClickListener {
                onBookClick?.invoke(item)
            }
        }
    }
}
