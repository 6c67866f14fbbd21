/*
 * Shows the reading history as rows, each with a cover, a title and, on the first row only, a
 * label for a book read today. onCreateViewHolder builds the row binding after checking that every
 * required child view exists. onBindViewHolder fills the row from a ReadLogData.ReadLogEntry. A
 * tap passes the entry itself, as a ChapterInfoHolder, to the ReadLogListener given to the
 * constructor.
 */
package com.brirarix.reader.ui.self.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ItemSelfReadLogBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import com.brirarix.theme.cards.CardFrameLayout
import image.CoverImageLoader
import td.ReadLogData
import yc.ChapterInfoHolder
import java.util.Calendar
import java.util.Date

class SelfReadLogAdapter(private val listener: ReadLogListener) : SimpleDiffAdapter<Any, RecyclerView.ViewHolder>() {

    interface ReadLogListener {
        fun onItemClick(item: ChapterInfoHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val readLogHolder = holder as SelfReadLogViewHolder
        // Every item must be a ReadLogEntry, or this cast throws ClassCastException; the holder
        // cast holds because onCreateViewHolder only returns SelfReadLogViewHolder.
        val listItem = getItem(position) as ReadLogData.ReadLogEntry
        val binding = readLogHolder.binding
        CoverImageLoader.loadCover(listItem.image, binding.imageView)
        binding.titleView.text = listItem.title
        val stateView = binding.stateView
        // Only position 0 can show the label; every other row hides it.
        if (position == 0) {
            stateView.visibility = View.VISIBLE
            // Start of the current day
            val calendar = Calendar.getInstance()
            calendar.time = Date(System.currentTimeMillis())
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val startOfToday = calendar.timeInMillis
            // Both values are epoch milliseconds, and the test is strictly greater, so a read at
            // exactly 00:00:00.000 today equals startOfToday and hides the label.
            if (listItem.readTime > startOfToday) {
                stateView.text = "今天读过"
            } else {
                // Read before today: no label, as a reused row's text would still say today.
                stateView.visibility = View.GONE
            }
        } else {
            // Hidden explicitly because a recycled holder may still show the label from position
            // 0.
            stateView.visibility = View.GONE
        }
        readLogHolder.itemView.setOnClickListener { listener.onItemClick(listItem) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_self_read_log, parent, false)
        // missingId is set before each lookup, so the exception names the first child that is
        // absent; for example, with image_view absent it still holds R.id.image_view at the throw.
        var missingId = R.id.image_layout
        if (ViewBindings.findChildViewById<CardFrameLayout>(view, R.id.image_layout) != null) {
            missingId = R.id.image_view
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view)
            if (imageView != null) {
                missingId = R.id.state_view
                val stateView = ViewBindings.findChildViewById<TextView>(view, R.id.state_view)
                if (stateView != null) {
                    missingId = R.id.title_view
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.title_view)
                    if (titleView != null) {
                        // The row's root must be a ConstraintLayout, or this cast throws.
                        val layout = view as ConstraintLayout
                        val binding = ItemSelfReadLogBinding(layout, imageView, stateView, titleView)
                        return SelfReadLogViewHolder(binding)
                    }
                }
            }
        }
        // Reached only when one of the four required children was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
