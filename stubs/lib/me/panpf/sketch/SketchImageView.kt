// Stands in for Sketch (me.panpf.sketch.SketchImageView): an ImageView that, with zoom on, fits the image (in read mode
// to the width, from its top), zooms by pinch or double tap and pans, kept inside the view.
package me.panpf.sketch

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Zoom here is one matrix changed by pinch, drag and double tap, and each change is applied at
 * once. There is no fling, no animated double-tap zoom and no upper limit on pinch scale. Sketch's
 * ImageZoomer, by contrast, flings, animates its zoom steps and caps the scale.
 */
class SketchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    /** The zoom state; null while zoom is off. */
    inner class ImageZoomer {
        var isReadMode = false
            set(value) {
                field = value
                resetZoom()
            }
    }

    var zoomer: ImageZoomer? = null
        private set
    private val zoom = Matrix()
    private var baseScale = 1f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            return applyZoom()
        }
    })
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            zoom.postTranslate(-distanceX, -distanceY)
            return applyZoom()
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (currentScale() > baseScale * 1.01f) resetZoom() else zoom.postScale(2f, 2f, e.x, e.y)
            return applyZoom()
        }
    })

    fun setZoomEnabled(enabled: Boolean) {
        zoomer = if (enabled) ImageZoomer() else null
        scaleType = if (enabled) ScaleType.MATRIX else ScaleType.FIT_CENTER
        resetZoom()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (zoomer != null) resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (zoomer != null) resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomer == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun currentScale() = FloatArray(9).also { zoom.getValues(it) }[Matrix.MSCALE_X]

    private fun resetZoom() {
        val d = drawable ?: return
        if (zoomer == null || width == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val fitWidth = width.toFloat() / d.intrinsicWidth
        baseScale = if (zoomer!!.isReadMode) fitWidth else minOf(fitWidth, height.toFloat() / d.intrinsicHeight)
        zoom.setScale(baseScale, baseScale)
        applyZoom()
    }

    /** Keeps the scale at least the fitted one and the image centred when smaller than the view, else covering it. */
    private fun applyZoom(): Boolean {
        val d = drawable ?: return true
        if (currentScale() < baseScale) (baseScale / currentScale()).let { zoom.postScale(it, it, width / 2f, height / 2f) }
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()).also { zoom.mapRect(it) }
        fun shift(low: Float, high: Float, size: Int) = when {
            high - low <= size -> (size - (high - low)) / 2 - low
            low > 0 -> -low
            high < size -> size - high
            else -> 0f
        }
        zoom.postTranslate(shift(rect.left, rect.right, width), if (zoomer?.isReadMode == true && rect.height() <= height) -rect.top else shift(rect.top, rect.bottom, height))
        imageMatrix = zoom
        return true
    }
}
