// Stands in for RangeSeekBar 3.0 (com.jaygoo.widget.RangeSeekBar): a bar over a range with two thumbs kept at least the
// given interval apart and tick labels spread under it; dragging the nearer thumb reports to the listener.
package com.jaygoo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var min = 0f
    private var max = 100f
    private var minInterval = 0f
    private var leftValue = 0f
    private var rightValue = 100f
    private var tickMarks: Array<out CharSequence> = emptyArray()
    private var listener: OnRangeChangedListener? = null
    private var draggingLeft = false
    private val density = resources.displayMetrics.density
    private val radius = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density; textAlign = Paint.Align.CENTER; strokeWidth = 4 * density }
    private val start get() = paddingLeft + radius
    private val span get() = width - paddingRight - radius - start

    /**
     * The library throws IllegalArgumentException when max is not above min or minInterval is
     * negative or not below max minus min; this stub takes any values, and max equal to min then
     * leaves xOf and onTouchEvent dividing by zero.
     */
    fun setRange(min: Float, max: Float, minInterval: Float) {
        this.min = min
        this.max = max
        this.minInterval = minInterval
        setProgress(leftValue, rightValue)
    }

    fun setProgress(leftValue: Float, rightValue: Float) {
        this.leftValue = leftValue.coerceIn(min, max)
        this.rightValue = rightValue.coerceIn(this.leftValue, max)
        invalidate()
    }

    fun setTickMarkTextArray(array: Array<out CharSequence>) {
        tickMarks = array
        requestLayout()
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener) {
        this.listener = listener
    }

    private fun xOf(value: Float) = start + span * (value - min) / (max - min)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(
        getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
        resolveSize((2 * radius + 2 * paint.textSize).toInt() + paddingTop + paddingBottom, heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        val y = paddingTop + radius
        paint.color = Color.LTGRAY
        canvas.drawLine(start, y, start + span, y, paint)
        paint.color = 0xFFE53935.toInt()
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint)
        canvas.drawCircle(xOf(leftValue), y, radius, paint)
        canvas.drawCircle(xOf(rightValue), y, radius, paint)
        paint.color = Color.GRAY
        tickMarks.forEachIndexed { i, text ->
            canvas.drawText(text, 0, text.length, start + span * i / maxOf(1, tickMarks.size - 1), y + radius + 1.5f * paint.textSize, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val value = (min + (event.x - start) / span * (max - min)).coerceIn(min, max)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                draggingLeft = value - leftValue < rightValue - value
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, draggingLeft)
                moveTo(value)
            }
            MotionEvent.ACTION_MOVE -> moveTo(value)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onStopTrackingTouch(this, draggingLeft)
        }
        return true
    }

    private fun moveTo(value: Float) {
        if (draggingLeft) leftValue = minOf(value, rightValue - minInterval).coerceAtLeast(min)
        else rightValue = maxOf(value, leftValue + minInterval).coerceAtMost(max)
        invalidate()
        listener?.onRangeChanged(this, leftValue, rightValue, true)
    }
}
