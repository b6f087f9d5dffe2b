// Stands in for Banner 1.4 (com.youth.banner.loader.ImageLoader): shows one banner item in its ImageView.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

abstract class ImageLoader {
    abstract fun displayImage(context: Context, path: Any, imageView: ImageView)
}
