/*
 * Shows the text-to-speech speed choices as a vertical list in a bottom sheet. It highlights the
 * speed BookTtsManager currently reports, and a tapped speed is passed back to BookTtsManager
 * before the sheet closes. The fragment owns one adapter, feeds it every SpeedType value and
 * receives picks through the adapter's click callback.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentTtsSpeedSwitchBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSpeedSwitchPageAdapter
import display.viewBinding
import model.SpeedType
import app.tts.BookTtsManager

class TTSSpeedSwitchDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_tts_speed_switch) {

    private val binding by viewBinding(FragmentTtsSpeedSwitchBinding::bind)
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TTSSpeedSwitchPageAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            adapter = this@TTSSpeedSwitchDialogFragment.adapter
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.VERTICAL, false)
        }
        // The adapter reads selectedType only while binding rows, so it is set before the list is
        // submitted so that the current speed comes out highlighted.
        adapter.selectedType = BookTtsManager.currentSpeed()
        adapter.notifyDataSetChanged()
        adapter.submitList(SpeedType.values().toList())
        adapter.onItemClick = {
            BookTtsManager.setSpeed(it)
            dismissAllowingStateLoss()
        }
        binding.closeView.setOnClickListener {
            dismiss()
        }
    }

}
