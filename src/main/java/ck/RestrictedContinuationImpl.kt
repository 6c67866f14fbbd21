package ck

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Kotlin's RestrictedContinuationImpl (merged into the app by R8): a step with no context. */
abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
