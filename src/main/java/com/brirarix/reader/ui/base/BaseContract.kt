package com.brirarix.reader.ui.base

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

object BaseContract {
    /** A part of a screen drawn into an included layout: the host hands it that layout's binding. */
    open class ComponentBinding<VB : ViewBinding> {
        var binding: VB? = null

        open fun bind(binding: VB, owner: LifecycleOwner) {
            this.binding = binding
        }
    }
}
