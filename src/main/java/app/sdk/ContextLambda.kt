package app.sdk

import ck.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import wj.k_2
import kotlin.jvm.functions.Function2

/** A suspend block started in a context: the first resume runs it, the second hands on its result. */
class ContextLambda(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    private val receiver: Any?
) : ContinuationImpl(completion, context) {
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        k_2.b(result)
        return if (label++ == 0) block.invoke(receiver, this) else result
    }
}
