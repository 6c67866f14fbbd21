/*
 * Shows the text-to-speech timer options as a vertical list in a bottom sheet, hands a tapped
 * option to BookTtsManager.setTimer and then closes. Unlike the speed dialog, it does not read
 * back a current timer, so the highlighted row starts as TimerType.DISABLE on every view creation.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import app.ad.ViewClickListener
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentTtsTimerSwitchBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TtsTimerSwitchAdapter
import display.viewBinding
import app.tts.BookTtsManager
import model.TimerType

class TTSTimerDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_tts_timer_switch) {

    private val binding by viewBinding(FragmentTtsTimerSwitchBinding::bind)
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TtsTimerSwitchAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            adapter = this@TTSTimerDialogFragment.adapter
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.VERTICAL, false)
        }
        binding.titleView.text = "定时停止播放"
        adapter.selectedType = TimerType.DISABLE
        adapter.onItemClick = {
            BookTtsManager.setTimer(it)
            dismissAllowingStateLoss()
        }
        // Rebinds any rows already shown so they pick up selectedType; on first creation the list
        // is still empty, and submitList below fills it.
        adapter.notifyDataSetChanged()
        adapter.submitList(TimerType.values().toList())
        binding.closeView.setOnClickListener(ViewClickListener(this, 29))
    }

}
