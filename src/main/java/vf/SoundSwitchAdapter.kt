package vf

import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import tabs.TabPageAdapter

/** The voice sheet's tabs over its pages. */
class SoundSwitchAdapter(fragment: TTSSoundSwitchDialogFragment) :
    TabPageAdapter(fragment.tabTitles, fragment.binding.viewPager)
