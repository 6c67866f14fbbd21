/*
 * Continuation with no context of its own; when resumed it passes the result to k_2.b and returns
 * that result.
 */
package app.sdk

import ck.RestrictedContinuationImpl
import kotlin.coroutines.Continuation
import wj.k_2

class NoContextContinuation(
    completion: Continuation<Any?>
) : RestrictedContinuationImpl(completion) {

    override fun invokeSuspend(result: Any?): Any? = result.apply {
        k_2.b(this)
    }
}
