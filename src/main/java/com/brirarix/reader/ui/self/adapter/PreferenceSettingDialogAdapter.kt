package com.brirarix.reader.ui.self.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemPreferenceSettingDialogBinding
import com.brirarix.reader.ui.booklibrary.BookLibraryLabel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import com.brirarix.theme.button.KmStateButton

/** The labels of one side of the preference sheet; a tap hands (position, label, row) to onItemClick. */
class PreferenceSettingDialogAdapter(
    private val onItemClick: ((Int, BookLibraryLabel, View) -> Unit)? = null,
) : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    var onTagSelected: ((String) -> Unit)? = null

    private var selectedTags: List<Any> = mutableListOf()

    /**
     * Replaces the whole selection and rebinds every row, since any row's activated state may
     * change. The list is kept by reference, so later edits by the caller show up on the next
     * bind.
     */
    fun setSelectedTags(tags: ArrayList<String>) {
        selectedTags = tags
        notifyDataSetChanged()
    }

    /** As setSelectedTags, for the labels themselves (kept by reference too). */
    fun setSelectedItems(items: List<BookLibraryLabel>) {
        selectedTags = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PreferenceSettingDialogViewHolder
        val item = getItem(position) as BookLibraryLabel
        val binding = viewHolder.binding
        // Selected tags are shown in the activated state
        binding.root.isActivated = selectedTags.contains(item) || selectedTags.contains(item.name)
        binding.root.text = item.name
        // Reports the tag. The row's activated state changes only after the selection is set again,
        // or when onItemClick changes it.
        viewHolder.itemView.setOnClickListener {
            onTagSelected?.invoke(item.name)
            onItemClick?.invoke(viewHolder.bindingAdapterPosition, item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preference_setting_dialog, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val button = view as KmStateButton
        val binding = ItemPreferenceSettingDialogBinding(button)
        return PreferenceSettingDialogViewHolder(binding)
    }
}
