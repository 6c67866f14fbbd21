/*
 * Binds SoundType entries to buttons in a list, enlarging and bolding the one equal to
 * selectedType and reporting taps through onItemClick. The list is typed as Any, but binding casts
 * each item to SoundType, so only SoundType values may be submitted.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemTtsSoundPageBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import model.SoundType

class TTSSoundOfflinePageAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    var onItemClick: ((SoundType) -> Unit)? = null

    /**
     * Read only in onBindViewHolder, so after it changes, rows show the new selection only once
     * they are rebound.
     */
    var selectedType: SoundType = SoundType.DU_XIAO_YAO

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemTtsSoundPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TTSSoundOfflinePageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TTSSoundOfflinePageViewHolder
        val type = getItem(position) as SoundType
        vh.binding.button.apply {
            text = type.title
            if (selectedType == type) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                paint.setFakeBoldText(true)
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                paint.setFakeBoldText(false)
            }
        }
        // Reset on every bind so that a recycled row reports the type it now shows; a tap does
        // nothing while onItemClick is null.
        vh.itemView.setOnClickListener {
            onItemClick?.invoke(type)
        }
    }

}
