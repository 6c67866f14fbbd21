package com.brirarix.reader.broswer.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ad.ClickDispatcher
import com.brirarix.reader.broswer.ui.BookReaderViewModel

/** The reader's top bar: the title of the chapter being read; its mode is the view model's toolbarMode. */
class ReaderToolbar(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var viewModel: BookReaderViewModel? = null

    init {
        setOnClickListener(ClickDispatcher(this, 2))
    }
}
