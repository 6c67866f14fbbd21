/*
 * Declares a ShapeableImageView subclass with the two-argument view constructor and no added
 * behaviour, so it can be used from XML layouts.
 */
package com.brirarix.reader.view.image

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class CustomImageView(context: Context, attrs: AttributeSet?) :
    ShapeableImageView(context, attrs) {
}
