/*
 * Counts down to zero; a negative start emits nothing.
 */
package countdown

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits seconds, seconds - 1, ... 0, one a second. */
fun countDownFlow(seconds: Long): Flow<Long> = flow {
    for (left in seconds downTo 0L) {
        emit(left)
        // There is no wait after 0, so the flow ends at once.
        if (left > 0L) delay(1000L)
    }
}
