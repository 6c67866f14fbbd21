/*
 * Row holders for the listening option sheets, all sharing one row binding through the open base;
 * the three subclasses add nothing but distinct holder types.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemTtsSoundPageBinding

/** A row of a listening option sheet (voice, speed, timer). */
open class TtsOptionViewHolder(val binding: ItemTtsSoundPageBinding) : RecyclerView.ViewHolder(binding.root)

class TTSSoundOfflinePageViewHolder(binding: ItemTtsSoundPageBinding) : TtsOptionViewHolder(binding)

class TtsTimerVH(binding: ItemTtsSoundPageBinding) : TtsOptionViewHolder(binding)

class TTSSpeedSwitchPageViewHolder(binding: ItemTtsSoundPageBinding) : TtsOptionViewHolder(binding)
