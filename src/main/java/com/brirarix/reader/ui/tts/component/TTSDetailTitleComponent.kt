/*
 * Binds the listening title bar. Back finishes the owner only when the owner is an Activity, and
 * each bind refreshes the gold progress view's ad status.
 */
package com.brirarix.reader.ui.tts.component

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.brirarix.reader.databinding.IncludeTtsDetailTitleBinding
import com.brirarix.reader.ui.base.BaseContract

/** The listening screen's title bar: back closes the screen. */
class TTSDetailTitleComponent : BaseContract.ComponentBinding<IncludeTtsDetailTitleBinding>() {
    override fun bind(binding: IncludeTtsDetailTitleBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        // A fragment owner is not an Activity, so back then does nothing.
        binding.backView.setOnClickListener { (owner as? Activity)?.finish() }
        binding.progressReadGold.updateAdStatus()
    }
}
