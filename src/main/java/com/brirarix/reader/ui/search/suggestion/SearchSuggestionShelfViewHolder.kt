/*
 * Holds the binding of one shelf row in the search suggestions and adds nothing else.
 */
package com.brirarix.reader.ui.search.suggestion

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemSearchSuggestionShelfBinding

class SearchSuggestionShelfViewHolder(val binding: ItemSearchSuggestionShelfBinding) : RecyclerView.ViewHolder(binding.root)
