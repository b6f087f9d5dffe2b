/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view. The clip path is
 * rebuilt on each draw from the current size and radius. It is applied before the image is drawn.
 */
package com.fenvevan.mxui.roundview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose image is drawn with rounded corners of [radius] pixels.
 */
class RCImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var radius: Int = 0
        set(value) {
            field = value
            // Redraws so the new corners are applied.
            invalidate()
        }

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // A radius of 0 gives a plain rectangle.
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        canvas.clipPath(path)
        // Drawn after clipPath, so the image's corners are cut off.
        super.onDraw(canvas)
    }

}
