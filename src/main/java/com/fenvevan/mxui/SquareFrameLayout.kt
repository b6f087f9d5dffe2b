/*
 * Makes its own measured size square. When both incoming sizes are zero, it measures normally and
 * then uses the smaller measured side. Otherwise it passes one EXACTLY size to super for both
 * axes.
 */
package com.fenvevan.mxui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

class SquareFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A zero size on both axes leaves nothing to square against, so the children's normal
        // measurement supplies the size.
        if (width == 0 && height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val min = Math.min(measuredWidth, measuredHeight)
            setMeasuredDimension(min, min)
            return
        }
        // A single zero side yields to the other side, for example 0 and 400 give 400. Otherwise
        // the smaller side wins, so 300 and 500 give 300.
        val size = MeasureSpec.makeMeasureSpec(
            if (width == 0 || height == 0) max(width, height) else min(width, height),
            MeasureSpec.EXACTLY
        )
        super.onMeasure(size, size)
    }

}
