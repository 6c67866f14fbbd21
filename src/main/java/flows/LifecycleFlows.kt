package flows

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Collects this flow while the owner is at least in state, again each time it comes back to it. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, state: Lifecycle.State, collector: FlowCollector<T>) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(state) { collect(collector) }
    }
}

/** Runs block while the owner is at least in state, again each time it comes back to it. */
@Suppress("UNUSED_PARAMETER")
fun LifecycleCollectCoroutine(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    block: suspend () -> Unit,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    owner.repeatOnLifecycle(state) { block() }
}
