/*
 * Offers the full SoundType list on a second page of TTSSoundSwitchDialogFragment and uses the
 * same adapter class as the offline page. On view creation it highlights BookTtsManager's current
 * voice and fills the list from the enum. A tap applies the chosen voice and closes the parent
 * sheet, if the parent is that dialog.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentTtsSoundOnlinePageBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundOfflinePageAdapter
import display.viewBinding
import app.tts.BookTtsManager
import model.SoundType

class TTSSoundOnlinePageFragment : BaseFragment(R.layout.fragment_tts_sound_online_page) {

    private val binding by viewBinding(FragmentTtsSoundOnlinePageBinding::bind)

    /**
     * Lazy without locking, and it outlives each view, so rows kept from an earlier view pick up
     * the new selection below.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TTSSoundOfflinePageAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            // Qualified so it names the fragment's adapter rather than the RecyclerView's adapter
            // property.
            adapter = this@TTSSoundOnlinePageFragment.adapter
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.VERTICAL, false)
        }
        // The highlight must be in place before rows bind. notifyDataSetChanged refreshes any rows
        // already bound.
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
