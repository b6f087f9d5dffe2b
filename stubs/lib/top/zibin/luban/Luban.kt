// Stands in for Luban 1.1 (top.zibin.luban.Luban): get(path) writes the image, upright and at most 1280 px on its long
// side, as a JPEG of quality 60 into the target directory and returns that file.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException

class Luban private constructor(private val context: Context) {
    private var targetDir: String? = null

    /** The image is named again in get(path). */
    fun load(path: String) = this

    fun setTargetDir(targetDir: String) = apply { this.targetDir = targetDir }

    @Throws(IOException::class)
    fun get(path: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        // Luban picks its sample size by its own ratio rule; this stub halves until the long side
        // is at most 1280 px.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > 1280) sampleSize *= 2
        var bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IOException("Not an image: $path")
        val degrees = ExifInterface(path).rotationDegrees
        if (degrees != 0) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        val file = File.createTempFile("luban", ".jpg", File(targetDir ?: context.cacheDir.path))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return file
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}
