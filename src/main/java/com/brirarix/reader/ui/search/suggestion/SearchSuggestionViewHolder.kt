/*
 * Holds one suggestion row's binding and colors the first occurrence of a keyword in a title.
 */
package com.brirarix.reader.ui.search.suggestion

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemSearchSuggestionBinding
import java.util.Locale

class SearchSuggestionViewHolder(
    val binding: ItemSearchSuggestionBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Matching ignores case by lowercasing both strings with Locale.ENGLISH. For example, text
     * "Dune Saga" and keyword "saga" give startIndex 5 and endIndex 9, so "Saga" gets the accent
     * color. With no match the text is returned without a span.
     */
    fun highlightKeyword(text: String, keyword: String): SpannableString {
        val spannableString = SpannableString(text)
        val lowercaseText = text.lowercase(Locale.ENGLISH)
        val lowercaseKeyword = keyword.lowercase(Locale.ENGLISH)

        var startIndex = lowercaseText.indexOf(lowercaseKeyword)
        if (startIndex == -1) return spannableString

        val endIndex = startIndex + keyword.length

        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(itemView.context, R.color.accent1_daynight)
            ),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

}
