package ck

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Kotlin's ContinuationImpl (merged into the app by R8): a step with a context, dispatched by its interceptor. */
abstract class ContinuationImpl(completion: Continuation<Any?>?, private val coroutineContext: CoroutineContext) : BaseContinuationImpl(completion) {
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = coroutineContext

    fun intercepted(): Continuation<Any?> =
        intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }
}
