/*
 * Binds a layout's common feedback and history rows. bind hands each row to a click dispatcher
 * built on this component, which keeps feedbackAction and actionListener as public properties.
 */
package com.brirarix.reader.ui.self.component

import androidx.lifecycle.LifecycleOwner
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.reader.databinding.IncludeSelfCommonLayoutBinding
import com.brirarix.reader.ui.base.BaseContract

/** The mine page's common rows: help and feedback (feedbackAction) and the reading history (actionListener). */
class SelfCommonComponent(val feedbackAction: Runnable, val actionListener: ActionListener) :
    BaseContract.ComponentBinding<IncludeSelfCommonLayoutBinding>() {

    /**
     * A fun interface, so a Kotlin lambda can be passed as actionListener.
     */
    fun interface ActionListener {
        fun onAction()
    }

    override fun bind(binding: IncludeSelfCommonLayoutBinding, owner: LifecycleOwner) {
        super.bind(binding, owner)
        // Each dispatcher gets this component and an index. What a tap does is decided there, not
        // in this class.
        binding.feedbackView.setOnClickListener(ClickDispatcher2(this, 9))
        binding.historyView.setOnClickListener(ViewClickListener(this, 13))
    }
}
