// Stands in for Sketch (me.panpf.sketch.Sketch): with(context).display(uri, view).commit() loads the image through Glide.
package me.panpf.sketch

import android.content.Context
import com.bumptech.glide.Glide

class Sketch private constructor(private val context: Context) {
    inner class DisplayHelper(private val uri: String?, private val view: SketchImageView) {
        fun commit() {
            Glide.with(context).load(uri).into(view)
        }
    }

    fun display(uri: String?, view: SketchImageView) = DisplayHelper(uri, view)

    companion object {
        @JvmStatic
        fun with(context: Context) = Sketch(context)
    }
}
