/*
 * Shows a list of chapters as rows, each with its title and a marker that is visible when the
 * given ChapterSource reports that chapter's index as downloaded. submitList replaces the whole
 * list. Binding tags each row's view with its chapter and sends a tap on the row to onClick.
 */
package com.brirarix.reader.broswer.ui.bottom.first

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.databinding.ItemChapterListBinding
import yc.ChapterSource

/** A book's chapters, each with a mark when it is downloaded; a tap hands the chapter to onClick. */
class ChapterListAdapter(
    private val onClick: (ChapterInfo) -> Unit,
    private val source: ChapterSource,
) : RecyclerView.Adapter<ChapterListAdapter.Holder>() {
    private var chapters: List<ChapterInfo> = emptyList()

    class Holder(val binding: ItemChapterListBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitList(list: List<ChapterInfo>) {
        chapters = list
        // Redraws every row, since nothing compares the old list with the new one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chapters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemChapterListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chapter = chapters[position]
        holder.binding.chapterTitle.text = chapter.title
        // Asked again on each bind, so a row shows the current download state whenever it is
        // rebound.
        holder.binding.chapterDownloaded.isVisible = source.isChapterDownloaded(chapter.index)
        holder.binding.root.setTag(R.id.id_chap_item, chapter)
        holder.binding.root.setOnClickListener { onClick(chapter) }
    }
}
