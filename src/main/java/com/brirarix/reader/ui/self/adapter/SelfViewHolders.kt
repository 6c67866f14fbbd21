/*
 * Two RecyclerView holders, each keeping the view binding of one row layout (a preference-setting
 * dialog row or a read-log row) so an adapter can set its views.
 */
package com.brirarix.reader.ui.self.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemPreferenceSettingDialogBinding
import com.brirarix.reader.databinding.ItemSelfReadLogBinding

class PreferenceSettingDialogViewHolder(val binding: ItemPreferenceSettingDialogBinding) : RecyclerView.ViewHolder(binding.root)

class SelfReadLogViewHolder(val binding: ItemSelfReadLogBinding) : RecyclerView.ViewHolder(binding.root)
