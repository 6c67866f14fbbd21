package com.brirarix.reader.broswer.ui.bottom.first

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.databinding.ItemChapterListBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import yc.ChapterSource

/** A book's chapters, each marked when downloaded; a tap hands the chapter to onClick. */
class ChapterListAdapter(
    private val onClick: (ChapterInfo) -> Unit,
    private val source: ChapterSource,
) : SimpleDiffAdapter<ChapterInfo, ChapterListAdapter.ChapterViewHolder>() {

    class ChapterViewHolder(val binding: ItemChapterListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChapterViewHolder(ItemChapterListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapter = getItem(position)
        holder.binding.titleView.text = chapter.title
        holder.binding.downloadedView.isVisible = source.isChapterDownloaded(chapter.index)
        holder.itemView.setTag(R.id.id_chap_item, chapter)
        holder.itemView.setOnClickListener { onClick(chapter) }
    }
}
