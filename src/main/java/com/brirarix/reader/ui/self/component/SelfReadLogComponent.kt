/*
 * Holds the reading-history section's binding, its click listener and a lifecycle owner, and
 * creates its adapter.
 */
package com.brirarix.reader.ui.self.component

import androidx.lifecycle.LifecycleOwner
import com.brirarix.reader.databinding.IncludeSelfReadLogLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.self.adapter.SelfReadLogAdapter

class SelfReadLogComponent(val listener: ReadLogComponentListener) :
    BaseContract.ComponentBinding<IncludeSelfReadLogLayoutBinding>() {

    interface ReadLogComponentListener {
        fun onReadLogClick()
    }

    var lifecycleOwner: LifecycleOwner? = null

    /**
     * The adapter is created on first access, with a handler that reads this component's binding
     * only when a row is tapped.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SelfReadLogAdapter(ReadLogItemClickHandler(this))
    }

}
