/*
 * Writes a reported rule height and max height into the two caller-supplied IntRef holders.
 */
package classify

import kotlin.jvm.internal.Ref

class RangeHeightUpdater(
    val ruleHeight: Ref.IntRef,
    val maxHeight: Ref.IntRef,
    val type: Int
) : (Int, Int) -> Unit {

    override fun invoke(rule: Int, max: Int) {
        ruleHeight.element = rule
        maxHeight.element = max
    }
}
