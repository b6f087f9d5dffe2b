/*
 * Draws a column of index letters with equal row heights and maps the y position of a touch to a
 * row. setIndexItems replaces the letters and asks for a new measure and draw. A down or move
 * event picks the row under the finger, tints it red, fills the overlay and notifies the listener,
 * but only when the row changes. Any other action clears the touched row and hides the overlay.
 */
package com.quarania.calistar.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Vertical letter index. Touching or sliding over it reports the letter under the finger once per
 * change, and shows that letter in the overlay TextView until the finger is lifted.
 */
class SideIndexBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnIndexTouchedChangedListener {
        fun onIndexChanged(index: String, position: Int)
    }

    private val items = mutableListOf<String>()
    /**
     * -1 means no row is touched, and then onDraw paints no letter red.
     */
    private var touchedPosition = -1
    private var overlay: TextView? = null
    private var listener: OnIndexTouchedChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    fun setOverlayTextView(view: TextView) {
        overlay = view
    }

    fun setOnIndexChangedListener(listener: OnIndexTouchedChangedListener) {
        this.listener = listener
    }

    fun setIndexItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The natural size is two text sizes wide and 1.6 text sizes per letter. For example, 12sp
        // at density 2 is 24px, so 26 letters ask for 998px plus padding, and resolveSize then
        // fits this to the parent's limits.
        val width = (paint.textSize * 2).toInt() + paddingLeft + paddingRight
        val height = (paint.textSize * 1.6f * items.size).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        val itemHeight = (height - paddingTop - paddingBottom) / items.size.toFloat()
        // Centers the text vertically in its row; ascent is negative, so subtracting it and the
        // descent centers the glyph box.
        val baseline = (itemHeight - paint.ascent() - paint.descent()) / 2
        items.forEachIndexed { i, letter ->
            paint.color = if (i == touchedPosition) Color.RED else Color.DKGRAY
            canvas.drawText(letter, width / 2f, paddingTop + itemHeight * i + baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Scales y to a row index and clamps it, so a finger above or below the bar still
                // picks the first or last letter. With no padding, 26 rows over 520px and y=130
                // give row 6.
                val position = ((event.y - paddingTop) / (height - paddingTop - paddingBottom) * items.size)
                    .toInt().coerceIn(0, items.size - 1)
                if (position != touchedPosition) {
                    touchedPosition = position
                    overlay?.text = items[position]
                    overlay?.visibility = VISIBLE
                    invalidate()
                    listener?.onIndexChanged(items[position], position)
                }
            }
            else -> {
                touchedPosition = -1
                overlay?.visibility = GONE
                invalidate()
            }
        }
        return true
    }
}
