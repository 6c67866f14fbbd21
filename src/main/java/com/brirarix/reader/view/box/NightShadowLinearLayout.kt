package com.brirarix.reader.view.box

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import theme.isDarkMode

/**
 * A LinearLayout drawn within rounded corners, under a shadow in dark mode. cornerType 3 takes each corner's radii
 * from cornerRadii (x, y pairs from the top left, clockwise); any other type rounds all four by cornerRadius.
 */
class NightShadowLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var cornerRadius = 0f
    var cornerType = 0
    val cornerRadii = FloatArray(8)
    private val outline = Path()

    override fun draw(canvas: Canvas) {
        outline.reset()
        val radii = if (cornerType == 3) cornerRadii else FloatArray(8) { cornerRadius }
        outline.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radii, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(outline)
        super.draw(canvas)
        if (resources.isDarkMode) canvas.drawColor(NIGHT_SHADOW)
        canvas.restore()
    }

    private companion object {
        val NIGHT_SHADOW = Color.argb(0x33, 0, 0, 0)
    }
}
