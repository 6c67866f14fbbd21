/*
 * Runs the reading-preference guide with two options and a confirm button. The first option is
 * handled inline; the second option and confirm go to click dispatchers on this activity, which
 * reach the views through binding().
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityPreferenceGuideBinding
import com.brirarix.reader.ui.base.BaseActivity

/** Asks a new reader which books they like (boys' or girls'); confirming keeps the choice. */
class PreferenceGuideActivity : BaseActivity(R.layout.activity_preference_guide) {

    /**
     * Binds the existing content view found by its root id instead of inflating a new one. NONE
     * skips locking, so use it on the main thread only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityPreferenceGuideBinding.bind(findViewById(R.id.preference_guide_root)) }

    fun binding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Picking the first option enables confirm and leaves it as the only activated option.
        binding.optionFirst.setOnClickListener {
            binding.confirmButton.isEnabled = true
            binding.optionFirst.isActivated = true
            binding.optionSecond.isActivated = false
        }
        binding.optionSecond.setOnClickListener(ClickDispatcher(this, 18))
        binding.confirmButton.setOnClickListener(ClickDispatcher2(this, 16))
    }
}
