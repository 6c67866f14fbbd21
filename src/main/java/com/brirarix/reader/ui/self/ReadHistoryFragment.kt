/*
 * Shows the reading history through BookShelfHistoryFragment.HistoryAdapter, which receives the
 * list and empty views in showIn. The edit button toggles edit mode, which reveals clearView;
 * clearHistory empties ReadLogData. The vibrator is fetched lazily through a DeferredProvider,
 * only when edit mode is first entered.
 */
package com.brirarix.reader.ui.self

import android.app.Activity
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.core.view.isVisible
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import app.ui.callbacks.DeferredProvider
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentReadHistoryBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import td.ReadLogData

/** The reading history page: the books read, newest first; in edit mode it can be cleared. */
class ReadHistoryFragment : BaseFragment(R.layout.fragment_read_history) {

    private val binding by viewBinding(FragmentReadHistoryBinding::bind)
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { BookShelfHistoryFragment.HistoryAdapter() }
    /**
     * The nullable cast in toggleEditMode means a null value just skips the buzz.
     */
    private val vibrator by lazy(DeferredProvider(this, 3))
    /**
     * Not saved in instance state, so a recreated fragment starts with editing off.
     */
    private var editing = false

    fun historyAdapter() = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.editView.setOnClickListener(ViewClickListener(this, 12))
        binding.clearView.setOnClickListener(ClickDispatcher2(this, 8))
        adapter.showIn(this, binding.recyclerView, binding.emptyView)
    }

    /** Edit mode shows the clear button; entering it gives a short buzz. */
    fun toggleEditMode() {
        editing = !editing
        binding.clearView.isVisible = editing
        binding.editView.text = if (editing) "完成" else "编辑"
        // A 30 ms buzz, only on entering edit mode.
        if (editing) (vibrator as Vibrator?)?.vibrate(30)
    }

    /**
     * Suspends, so callers must run it from a coroutine.
     */
    suspend fun clearHistory() = ReadLogData.clear()

    companion object {
        fun start(activity: Activity) =
            FragmentLauncher.startFragment(activity, ReadHistoryFragment::class.java.name, BaseActivity.emptyArgs(), null)
    }
}
