/*
 * A year picker: DateAdapter lists the years from the current one down to 1950 and holds the
 * chosen one, which selectedItem exposes. The arguments' bundle_timestamp presets both the
 * calendar and the choice. Confirm writes only the year into that calendar, so the month, day and
 * time of the preset stay; without a preset they are those of the moment the dialog was built. The
 * result is posted with setFragmentResult, which ProfileEditFragment listens for under the same
 * key.
 */
package com.brirarix.reader.ui.profile.datedialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.CallbackDispatcher
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogKmDateBinding
import java.util.Calendar

/**
 * Picks the birth year; the month and day of the preset (bundle_timestamp) stay. The choice goes
 * back under "KMDateDialog.key" as bundle_timestamp.
 */
class KMDateDialog : AppCompatDialogFragment(R.layout.dialog_km_date) {

    private val calendar = Calendar.getInstance()
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        // Newest first: with current year Y the list has Y − 1949 entries, with Y at position 0
        // and 1950 last; it is built on first use.
        DateAdapter((1950..Calendar.getInstance().get(Calendar.YEAR)).toList().asReversed(), CallbackDispatcher(this, 3))
    }

    /**
     * Setting it goes to the adapter, which redraws so that the chosen year is coloured.
     */
    var selectedItem: Int?
        get() = adapter.selected
        set(value) {
            adapter.selected = value
        }

    fun dateAdapter() = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.takeIf { it.containsKey("bundle_timestamp") }?.let {
            calendar.timeInMillis = it.getLong("bundle_timestamp")
            selectedItem = calendar.get(Calendar.YEAR)
        }
        val binding = DialogKmDateBinding.bind(view)
        binding.dateList.layoutManager = LinearLayoutManager(requireContext())
        binding.dateList.adapter = adapter
        binding.cancelView.setOnClickListener { dismissAllowingStateLoss() }
        // With nothing chosen the dialog closes without posting, so no listener hears from it.
        binding.confirmView.setOnClickListener {
            selectedItem?.let {
                calendar.set(Calendar.YEAR, it)
                setFragmentResult("KMDateDialog.key", bundleOf("bundle_timestamp" to calendar.timeInMillis))
            }
            dismissAllowingStateLoss()
        }
    }

    class DateAdapter(private val years: List<Int>, private val onItemClick: (Any?) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every change repaints all rows, recolouring both the old choice and the new one.
         */
        var selected: Int? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        fun getItem(position: Int) = years[position]

        override fun getItemCount() = years.size

        /**
         * A click hands the holder, not a year, to onItemClick; getItem turns the holder's
         * position back into a year.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply { setPadding(48, 24, 48, 24); textSize = 16f }
        ) {}.also { holder -> holder.itemView.setOnClickListener { onItemClick(holder) } }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = "${years[position]}年"
                // Only the row equal to selected gets the highlight colour; a selected year
                // outside the list highlights none.
                setTextColor(if (years[position] == selected) Color.parseColor("#FF7A1A") else Color.parseColor("#222222"))
            }
        }
    }
}
