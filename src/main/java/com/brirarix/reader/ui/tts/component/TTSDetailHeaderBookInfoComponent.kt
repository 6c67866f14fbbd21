/*
 * Shows the header of the book being listened to. setBookInfo sets the passed names at once, then
 * loads the book detail in the owner's scope to fill the cover and, when needed, the title. Only
 * the newest load is kept running.
 */
package com.brirarix.reader.ui.tts.component

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ad.ViewClickListener
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.databinding.IncludeTtsDetailBookInfoBinding
import com.brirarix.reader.ui.base.BaseContract
import image.CoverImageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.RepositoryProvider

/** The book being listened to: its cover, name and chapter (the name and cover come from the book's detail). */
class TTSDetailHeaderBookInfoComponent : BaseContract.ComponentBinding<IncludeTtsDetailBookInfoBinding>() {
    /**
     * Set by bind. While it is null, setBookInfo sets the names but loads no detail.
     */
    var lifecycleOwner: LifecycleOwner? = null
    private var refreshJob: Job? = null

    override fun bind(binding: IncludeTtsDetailBookInfoBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        lifecycleOwner = owner
        binding.vipView.setOnClickListener(ViewClickListener(this, 26))
    }

    fun setBookInfo(bookId: Int, chapterName: String, bookName: String) {
        val binding = binding ?: return
        binding.bookNameView.text = bookName
        binding.chapterNameView.text = chapterName
        // Stops an earlier load, so a previous book's cover or title cannot arrive after this
        // one's.
        cancelRefreshJob()
        refreshJob = lifecycleOwner?.lifecycleScope?.launch {
            // Any failure ends the coroutine quietly, leaving the names as passed.
            val detail = (RepositoryProvider.bookApi().getBookDetail(bookId) as? HttpResult.Success)?.data ?: return@launch
            // The detail title is used only when an empty bookName was passed.
            if (bookName.isEmpty()) binding.bookNameView.text = detail.title
            CoverImageLoader.loadCover(bookId, detail.cover, binding.coverView)
        }
    }

    fun cancelRefreshJob() {
        refreshJob?.cancel()
    }
}
