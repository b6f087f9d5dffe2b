package com.fenvevan.mxui.crop

import android.app.Activity
import android.net.Uri
import com.yalantis.ucrop.UCrop
import java.io.File

object CropUtil {

    /**
     * Where the crop is written: a new JPEG file in the app's cache directory.
     */
    fun getDestUri(context: Activity): Uri =
        Uri.fromFile(File(context.cacheDir, "crop_${System.currentTimeMillis()}.jpg"))

    /**
     * Returns fresh UCrop.Options with the library's defaults on each call; the activity is not
     * read.
     */
    fun getDefaultOption(context: Activity): UCrop.Options = UCrop.Options()

}
