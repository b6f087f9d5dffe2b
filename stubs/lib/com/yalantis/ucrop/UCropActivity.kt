// Stands in for uCrop (com.yalantis.ucrop.UCropActivity): cuts the middle of the source image, upright, to the aspect
// ratio, writes it as JPEG to the destination and finishes with it as the result.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import androidx.exifinterface.media.ExifInterface

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val source = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT)!!
            val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT)!!
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it, null, bounds) }
            var sampleSize = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > 2048) sampleSize *= 2
            val image = contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize }) }!!
            val degrees = contentResolver.openInputStream(source)!!.use { ExifInterface(it).rotationDegrees }
            val upright = Bitmap.createBitmap(image, 0, 0, image.width, image.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
            val ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO, upright.width.toFloat() / upright.height)
            val width = minOf(upright.width, (upright.height * ratio).toInt())
            val height = minOf(upright.height, (width / ratio).toInt())
            val cropped = Bitmap.createBitmap(upright, (upright.width - width) / 2, (upright.height - height) / 2, width, height)
            contentResolver.openOutputStream(output)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
