package com.brirarix.reader.view.scrollable

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.AT_MOST
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.core.widget.NestedScrollView
import com.brirarix.reader.R

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
    NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * 0 means no limit.
     */
    private var maxHeight: Int = 0

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            // Index 0 is the first attribute in the styleable; when it is absent the value stays
            // 0.
            maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_scrollMaxHeight, 0)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replaces the parent's height spec with AT_MOST the smaller of the two. For example, a
        // parent offering exactly 500px with maxHeight 300px lets this view be at most 300px, and
        // 200px with 300px at most 200px; an unspecified height is limited by maxHeight alone.
        val offered = if (getMode(heightMeasureSpec) == UNSPECIFIED) maxHeight else getSize(heightMeasureSpec)
        if (maxHeight > 0) super.onMeasure(
            widthMeasureSpec,
            makeMeasureSpec(minOf(maxHeight, offered), AT_MOST)
        ) else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
