package app.sdk

import ck.RestrictedContinuationImpl
import kotlin.coroutines.Continuation
import wj.k_2
import kotlin.jvm.functions.Function2

/** A suspend block started with no context: the first resume runs it, the second hands on its result. */
class NoContextLambda(
    private val receiver: Any?,
    completion: Continuation<Any?>,
    private val block: Function2<Any?, Continuation<Any?>, Any?>
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        k_2.b(result)
        return if (label++ == 0) block.invoke(receiver, this) else result
    }
}
