package com.brirarix.reader.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R

/** A row of a kind this version cannot show: a line saying so. */
class UnsupportedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    object Factory {
        fun create(parent: ViewGroup): UnsupportedViewHolder =
            UnsupportedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_unsupported, parent, false))
    }
}
