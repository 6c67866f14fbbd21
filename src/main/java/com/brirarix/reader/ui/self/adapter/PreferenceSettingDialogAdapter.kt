package com.brirarix.reader.ui.self.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemPreferenceSettingDialogBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import com.brirarix.theme.button.KmStateButton

class PreferenceSettingDialogAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    var onTagSelected: ((String) -> Unit)? = null

    private var selectedTags: List<String> = mutableListOf()

    /**
     * Replaces the whole selection and rebinds every row, since any row's activated state may
     * change. The list is kept by reference, so later edits by the caller show up on the next
     * bind.
     */
    fun setSelectedTags(maleSelectTagList: ArrayList<String>) {
        selectedTags = maleSelectTagList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PreferenceSettingDialogViewHolder
        val item = getItem(position) as String
        val binding = viewHolder.binding
        // Selected tags are shown in the activated state
        binding.root.isActivated = selectedTags.contains(item)
        binding.root.text = item
        // Only reports the tag. The row's activated state changes only after setSelectedTags is
        // called again.
        viewHolder.itemView.setOnClickListener { onTagSelected?.invoke(item) }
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
