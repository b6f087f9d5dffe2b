// Stands in for uCrop (com.yalantis.ucrop.UCrop): of(source, destination).withAspectRatio(x, y).start(activity) opens
// UCropActivity for REQUEST_CROP; the result carries the destination (getOutput) or comes back as RESULT_ERROR.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri

class UCrop private constructor(private val intent: Intent) {
    /** Crop settings; none are read here. */
    class Options

    fun withAspectRatio(x: Float, y: Float) = apply { intent.putExtra(EXTRA_ASPECT_RATIO, x / y) }

    fun withOptions(options: Options) = this

    fun start(activity: Activity) = activity.startActivityForResult(intent.setClass(activity, UCropActivity::class.java), REQUEST_CROP)

    companion object {
        const val REQUEST_CROP = 1069
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        internal const val EXTRA_INPUT = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_ASPECT_RATIO = "com.yalantis.ucrop.AspectRatio"
        internal const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(Intent().putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination))

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT)
    }
}
