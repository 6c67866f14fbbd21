/*
 * Binds SpeedType entries to list buttons for the speed dialog, drawing the entry equal to
 * selectedType at 18sp bold and the rest at 15sp plain, and forwards a tapped entry to
 * onItemClick. Items are stored as Any but cast to SpeedType when bound, so the list must hold
 * only SpeedType values.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemTtsSoundPageBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import model.SpeedType

class TTSSpeedSwitchPageAdapter : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    var onItemClick: ((SpeedType) -> Unit)? = null

    var selectedType: SpeedType = SpeedType.SPEED_1P0X

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemTtsSoundPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TTSSpeedSwitchPageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TTSSpeedSwitchPageViewHolder
        val type = getItem(position) as SpeedType
        vh.binding.button.apply {
            text = type.title
            // Both branches set size and boldness explicitly because a recycled row may still
            // carry the other style.
            if (selectedType == type) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                paint.setFakeBoldText(true)
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                paint.setFakeBoldText(false)
            }
        }
        vh.itemView.setOnClickListener {
            onItemClick?.invoke(type)
        }
    }

}
