/*
 * Mutable holder of slot settings: sizes and scales start at zero, enabled at false and visible at
 * true.
 */
package app.slot

class AdSlotParams {
    var target: wh.b_2? = null

    var width = 0

    var height = 0

    var scaleX = 0f

    var scaleY = 0f

    var enabled = false

    var visible = true
}
