/*
 * Lists every SoundType as a voice choice, on a page shown inside TTSSoundSwitchDialogFragment.
 * When the view is created, it marks the voice BookTtsManager reports as current, then submits all
 * enum values in declaration order. Tapping a row stores that voice in BookTtsManager. It then
 * closes the parent sheet, but only when the parent fragment is that dialog.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentTtsSoundOfflinePageBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundOfflinePageAdapter
import display.viewBinding
import app.tts.BookTtsManager
import model.SoundType

class TTSSoundOfflinePageFragment : BaseFragment(R.layout.fragment_tts_sound_offline_page) {

    private val binding by viewBinding(FragmentTtsSoundOfflinePageBinding::bind)

    /**
     * Created on first use and kept for the fragment's whole life, across view rebuilds. NONE
     * skips locking, so the adapter must only be touched from one thread.
     */
    private val adapter: TTSSoundOfflinePageAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TTSSoundOfflinePageAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            // The qualified this is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@TTSSoundOfflinePageFragment.adapter
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.VERTICAL, false)
        }
        // The selection is set before the list is submitted so the first bind highlights it.
        // notifyDataSetChanged rebinds rows the retained adapter already shows.
        adapter.selectedType = BookTtsManager.currentSoundType()
        adapter.notifyDataSetChanged()
        adapter.submitList(SoundType.values().toList())
        // A picked voice reads on at once, and the sheet closes.
        adapter.onItemClick = {
            BookTtsManager.setSoundType(it)
            (parentFragment as? TTSSoundSwitchDialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
