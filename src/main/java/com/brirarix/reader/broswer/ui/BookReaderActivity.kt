package com.brirarix.reader.broswer.ui

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import app.ad.CallbackDispatcher
import app.ad.ViewClickListener
import app.event.BriraRixEvents
import com.brirarix.reader.ad.PageViewAdModel
import display.ObserverDispatcher
import reader.exitdialog.ExitDialog
import readpage.ReaderDialogHost
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityBookReaderBinding
import com.brirarix.reader.ui.base.BaseActivity
import display.viewBinding
import kotlinx.coroutines.launch
import pd.NavigationSource
import reader.ReaderLauncher
import reader.exitdialog.ExitDialogData
import repository.RepositoryProvider
import toast.ToastUtil

/** The reader: opens the book at the chapter that ReaderLauncher names and shows the chapter's text. */
class BookReaderActivity : BaseActivity(R.layout.activity_book_reader), ReaderDialogHost {
    val viewModel: BookReaderViewModel by viewModels()
    private val binding by viewBinding(ActivityBookReaderBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.readMenu.viewModel = viewModel
        binding.readerToolbar.viewModel = viewModel
        viewModel.page.observe(this) { CallbackDispatcher(this, 1)(it) }
        viewModel.chapterOpen.observe(this, ObserverDispatcher(this, 1))
        onBackPressedDispatcher.addCallback(this) { ExitDialog(this@BookReaderActivity, ExitDialogData(), this@BookReaderActivity).show() }
        // The page's text-link video ad: a tap reports it and asks for the ad.
        binding.videoTextView.setOnClickListener(ViewClickListener(PageViewAdModel(intent.getIntExtra(ReaderLauncher.EXTRA_BOOK_ID, 0)), 1))
        if (savedInstanceState == null) {
            viewModel.open(
                intent.getIntExtra(ReaderLauncher.EXTRA_BOOK_ID, 0),
                intent.getIntExtra(ReaderLauncher.EXTRA_CHAPTER_INDEX, 0),
                intent.getIntExtra(ReaderLauncher.EXTRA_CHAPTER_ID, 0),
                intent.getStringExtra(ReaderLauncher.EXTRA_SOURCE)?.let(NavigationSource::valueOf),
            )
        }
    }

    /** Shows the chapter being read, its title and text; toTop starts it from its beginning. */
    fun refreshPage(toTop: Boolean) {
        binding.readerToolbar.text = viewModel.mBookBean?.chapters?.firstOrNull { it.id == viewModel.mChapId }?.title
        binding.pageText.text = viewModel.page.value
        if (toTop) binding.pageScroll.scrollTo(0, 0)
    }

    /** The exit dialog's left button: leave the reader. */
    override fun onLeftClick(view: View, data: ExitDialogData) = finish()

    /** The exit dialog's right button: put the book on the shelf (the shelf page reloads), then leave the reader. */
    override fun onRightClick(view: View, data: ExitDialogData) {
        val bookId = viewModel.mBookBean?.bookId ?: return finish()
        lifecycleScope.launch {
            when (val result = RepositoryProvider.bookApi().addShelveBook(bookId)) {
                is HttpResult.Success -> {
                    BriraRixEvents.Bookshelf.refreshBookshelfPageChange()
                    finish()
                }
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }
}
