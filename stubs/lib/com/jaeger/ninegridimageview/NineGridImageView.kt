// Stands in for NineGridImageView 1.1 (com.jaeger.ninegridimageview.NineGridImageView): up to nine square images, three
// to a row (two for four images), each made and filled by the adapter.
package com.jaeger.ninegridimageview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

class NineGridImageView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    var adapter: NineGridImageViewAdapter<T>? = null
    private var images: List<T> = emptyList()
    private val gap = (4 * resources.displayMetrics.density).toInt()
    private val columns get() = if (childCount == 4) 2 else 3

    fun setImagesData(list: List<T>?) {
        removeAllViews()
        images = list.orEmpty().take(9)
        val adapter = adapter ?: return
        images.forEachIndexed { index, item ->
            addView(adapter.generateImageView(context).apply {
                adapter.onDisplayImage(context, this, item)
                setOnClickListener { adapter.onItemImageClick(context, this, index, images.toMutableList()) }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = ((width - paddingLeft - paddingRight - 2 * gap) / 3).coerceAtLeast(0)
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        val rows = (childCount + columns - 1) / columns
        setMeasuredDimension(width, paddingTop + paddingBottom + if (rows == 0) 0 else rows * cell + (rows - 1) * gap)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val x = paddingLeft + i % columns * (child.measuredWidth + gap)
            val y = paddingTop + i / columns * (child.measuredHeight + gap)
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}
