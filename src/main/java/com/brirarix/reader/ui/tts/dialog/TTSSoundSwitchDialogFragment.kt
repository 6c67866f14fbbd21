/*
 * Hosts the voice picker as a bottom sheet with a tab strip over a ViewPager. The pager adapter
 * comes from DeferredProvider and is cast to TTSSoundSwitchTabPagerAdapter. The tab strip is a
 * SoundSwitchNavigator fed by SoundSwitchAdapter. TabPageChangeListener forwards page changes to
 * the tab layout so the indicator follows swipes. The page fragments close this sheet themselves
 * after a voice is picked.
 */
package com.brirarix.reader.ui.tts.dialog

import app.ad.ClickDispatcher
import app.ui.callbacks.DeferredProvider
import android.os.Bundle
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentTtsSoundSwitchDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundSwitchTabPagerAdapter
import utils.DensityUtils
import display.viewBinding
import vf.SoundSwitchAdapter
import indicator.TabPageChangeListener
import navigator.SoundSwitchNavigator

class TTSSoundSwitchDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_tts_sound_switch_dialog) {

    val binding: FragmentTtsSoundSwitchDialogBinding by viewBinding(
        FragmentTtsSoundSwitchDialogBinding::bind
    )

    /**
     * Holds a single tab title.
     */
    val tabTitles = arrayListOf("基础语音")

    /**
     * The cast throws a ClassCastException if the provider returns any other type.
     */
    private val tabPagerAdapter: TTSSoundSwitchTabPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // One page per title, on childFragmentManager.
        DeferredProvider(this, 5)() as TTSSoundSwitchTabPagerAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The pager adapter must be set before the navigator and listener are wired up, because
        // the listener reacts to this pager's page changes.
        binding.viewPager.adapter = tabPagerAdapter


        val commonNavigator = SoundSwitchNavigator(requireContext())
        commonNavigator.isReselectWhenLayout = false
        // Adds 20dp of padding on each side of the tab row.
        commonNavigator.setLeftPadding(DensityUtils.dp(20))
        commonNavigator.setRightPadding(DensityUtils.dp(20))
        commonNavigator.adapter = SoundSwitchAdapter(this)
        binding.tabLayout.navigator = commonNavigator
        // Without this listener, swiping pages would leave the tab indicator on the old tab.
        binding.viewPager.addOnPageChangeListener(TabPageChangeListener(binding.tabLayout))
        binding.closeView.setOnClickListener(ClickDispatcher(this, 26))
    }
}
