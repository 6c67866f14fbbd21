/*
 * Binds TimerType entries to list buttons for the timer dialog; the entry equal to selectedType is
 * shown larger and in bold, and a tap passes that entry to onItemClick. Every item is cast to
 * TimerType on binding, so the list must hold only TimerType values.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemTtsSoundPageBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import model.TimerType

class TtsTimerSwitchAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    var onItemClick: ((TimerType) -> Unit)? = null

    var selectedType: TimerType = TimerType.DISABLE

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemTtsSoundPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TtsTimerVH(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TtsTimerVH
        val type = getItem(position) as TimerType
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
        // Re-registered on each bind so that a recycled row reports the type it currently shows; a
        // null onItemClick makes the tap do nothing.
        vh.itemView.setOnClickListener {
            onItemClick?.invoke(type)
        }
    }

}
