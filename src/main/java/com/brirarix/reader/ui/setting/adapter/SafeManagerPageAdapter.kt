/*
 * Lists login devices from decoded JSON. submitList swaps in the list and redraws. Each row reads
 * deviceName and loginTime from a map and formats the time down to the minute.
 */
package com.brirarix.reader.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemSafeManagerDeviceBinding
import java.text.SimpleDateFormat
import java.util.Date

/** The login-device rows, each a device as the JSON of the device list gives it. */
class SafeManagerPageAdapter : RecyclerView.Adapter<SafeManagerPageAdapter.Holder>() {

    /**
     * Held as given, untyped; a row that is not a Map gets no binding.
     */
    private var items: List<*> = emptyList<Any>()

    class Holder(val binding: ItemSafeManagerDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitList(list: List<*>) {
        items = list
        // Redraws every row, with no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSafeManagerDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A non-Map row returns early, keeping whatever the recycled holder last showed.
        val device = items[position] as? Map<*, *> ?: return
        holder.binding.deviceNameView.text = device["deviceName"]?.toString().orEmpty()
        // Read as epoch milliseconds. A missing or non-numeric value becomes 0, the epoch start in
        // the device's time zone.
        val loginTime = (device["loginTime"] as? Number)?.toLong() ?: 0L
        holder.binding.loginTimeView.text = "登录时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(loginTime))
    }
}
