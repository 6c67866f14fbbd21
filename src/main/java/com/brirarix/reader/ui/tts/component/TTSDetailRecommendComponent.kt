/*
 * Fills a recommendation block with words from the search index. bind keeps the owner, sends the
 * more view to the Listener and the refresh view to a dispatcher, then loads at once. Each load
 * runs in the owner's lifecycle scope.
 */
package com.brirarix.reader.ui.tts.component

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ad.ClickDispatcher2
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.databinding.IncludeTtsDetailRecommendBinding
import com.brirarix.reader.ui.base.BaseContract
import kotlinx.coroutines.launch
import repository.RepositoryProvider

/** Books to listen to next (the server's most searched, reloaded by 换一换), and "more books", which leads to the book library. */
class TTSDetailRecommendComponent(val listener: Listener) : BaseContract.ComponentBinding<IncludeTtsDetailRecommendBinding>() {

    interface Listener {
        fun openBookLibrary()
    }

    /**
     * Inner, so it reaches this component's loadRecommend; helper exposes only that call.
     */
    inner class Helper {
        fun refresh() = loadRecommend()
    }

    val helper = Helper()
    private var owner: LifecycleOwner? = null

    override fun bind(binding: IncludeTtsDetailRecommendBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        this.owner = owner
        binding.moreView.setOnClickListener { listener.openBookLibrary() }
        binding.refreshView.setOnClickListener(ClickDispatcher2(this, 25))
        loadRecommend()
    }

    fun loadRecommend() {
        // Captured now, so the coroutine writes to the binding that was held when it started.
        val binding = binding ?: return
        owner?.lifecycleScope?.launch {
            val result = RepositoryProvider.bookApi().getSearchIndex()
            // One word per line. A failure leaves the previous text.
            if (result is HttpResult.Success) binding.booksView.text = result.data.words.joinToString("\n")
        }
    }
}
