/*
 * Loads banner images with Glide, center-cropping them and showing a 16:9 placeholder while
 * loading or on error.
 */
package com.quarania.calistar.ui.source.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.youth.banner.loader.ImageLoader

class SourceDetailBannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {

        // A path that isn't a String is ignored, and the view keeps whatever it showed before.
        if (path is String) {
            Glide.with(context)
                .load(path)
                .optionalCenterCrop()
                .placeholder(R.drawable.img_ph_16_9)
                .error(R.drawable.img_ph_16_9)
                .into(imageView)
        }
    }
}
