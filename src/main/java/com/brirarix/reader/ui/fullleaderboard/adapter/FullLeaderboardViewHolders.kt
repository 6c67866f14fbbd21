/*
 * Plain holders that keep each row's view binding, so adapters can reach a row's views directly;
 * binding.root is the item view.
 */
package com.brirarix.reader.ui.fullleaderboard.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookFullLeaderboardPageBinding
import com.brirarix.reader.databinding.ItemBookFullLeaderboardTagBinding
import com.brirarix.reader.databinding.ItemBookStoreTabTabBinding

class FullLeaderboardColumnPageViewHolder(val binding: ItemBookFullLeaderboardPageBinding) : RecyclerView.ViewHolder(binding.root)

class FullLeaderboardColumnTagViewHolder(val binding: ItemBookFullLeaderboardTagBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The rank tab row reuses the book store tab item's binding.
 */
class FullLeaderboardRowTabViewHolder(val binding: ItemBookStoreTabTabBinding) : RecyclerView.ViewHolder(binding.root)
