package com.brirarix.theme.cards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The app's card: a frame whose background the layouts give. */
class CardFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
