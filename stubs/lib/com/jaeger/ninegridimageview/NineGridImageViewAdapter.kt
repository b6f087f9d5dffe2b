// Stands in for NineGridImageView 1.1 (com.jaeger.ninegridimageview.NineGridImageViewAdapter): makes, fills and answers
// taps on the grid's image views.
package com.jaeger.ninegridimageview

import android.content.Context
import android.widget.ImageView

abstract class NineGridImageViewAdapter<T> {
    abstract fun onDisplayImage(context: Context, imageView: ImageView, t: T)

    open fun onItemImageClick(context: Context, imageView: ImageView, index: Int, list: MutableList<T>?) {}

    open fun generateImageView(context: Context): ImageView =
        ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
}
