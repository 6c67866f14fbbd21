/*
 * Continuation that carries an explicit coroutine context; when resumed it passes the result to
 * k_2.b and returns the same result.
 */
package app.sdk

import ck.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import wj.k_2

class ContextContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext
) : ContinuationImpl(completion, context) {

    override fun invokeSuspend(result: Any?): Any? = result.apply {
        k_2.b(this)
    }
}
