/*
 * Holds a search-result row's binding and turns the server's marked text into coloured text.
 */
package com.brirarix.reader.ui.search.result

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.KMApplication
import com.brirarix.reader.databinding.ItemSearchResultBinding

class SearchResultViewHolder(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Non-greedy, so two marked words are matched separately rather than as one span. The dot
         * does not match line breaks, so a mark spanning lines stays as raw text.
         */
        private val marked = Regex("<em>(.*?)</em>")

        /** The server marks the searched words as <em>word</em>: they show in the accent colour, unmarked. */
        fun createSpannable(text: String): CharSequence {
            val builder = SpannableStringBuilder()
            var last = 0
            val color = KMApplication.appContext().getColor(R.color.accent1_daynight)
            // For "a<em>bc</em>d" the builder gets "a", then "bc" coloured from 1 to 3, then the
            // tail "d", giving "abcd".
            for (match in marked.findAll(text)) {
                builder.append(text, last, match.range.first)
                val start = builder.length
                builder.append(match.groupValues[1])
                builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                last = match.range.last + 1
            }
            return builder.append(text, last, text.length)
        }
    }
}
