package ck

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Kotlin's RestrictedContinuationImpl (merged into the app by R8): a step with no context. */
abstract class g_2(completion: Continuation<Any?>?) : a_2(completion) {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
