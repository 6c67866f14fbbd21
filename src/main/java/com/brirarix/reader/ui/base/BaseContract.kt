package com.brirarix.reader.ui.base

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

interface BaseContract {
    /** A part of a screen working on its own layout binding, set by bind. */
    open class ComponentBinding<B : ViewBinding> {
        var binding: B? = null

        open fun bind(binding: B, owner: LifecycleOwner) {
            this.binding = binding
        }
    }
}
