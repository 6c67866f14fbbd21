/*
 * Shows a dialog whose text field starts with the keyword passed to newInstance; its cancel and
 * submit clicks go to dispatchers built with this fragment.
 */
package com.brirarix.reader.ui.search.result.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogFindBookInputBinding
import display.viewBinding

/** "帮我找书": the user describes a book the search did not find, starting from the keyword. */
class FindBookInputDialogFragment : AppCompatDialogFragment(R.layout.dialog_find_book_input) {

    val binding by viewBinding(DialogFindBookInputBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments needs the arguments that newInstance sets; a null keyword leaves the
        // field empty.
        binding.etBookInfo.setText(requireArguments().getString(ARG_KEYWORD))
        binding.cancelView.setOnClickListener(ClickDispatcher2(this, 7))
        binding.submitView.setOnClickListener(ViewClickListener(this, 11))
    }

    companion object {
        private const val ARG_KEYWORD = "FindBookInputDialogFragment.keyword"

        /**
         * The keyword is stored under ARG_KEYWORD for onViewCreated to read.
         */
        fun newInstance(keyword: String) = FindBookInputDialogFragment().apply { arguments = bundleOf(ARG_KEYWORD to keyword) }
    }
}
