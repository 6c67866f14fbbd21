package app.sdk

import ck.g_2
import kotlin.coroutines.Continuation
import wj.k_2

class NoContextContinuation(
    completion: Continuation<Any?>
) : g_2(completion) {

    /**
     * Hands the result to k_2.b, then returns that same result.
     */
    override fun invokeSuspend(result: Any?): Any? = result.apply {
        k_2.b(this)
    }
}
