/*
 * Loads a String image url into the banner's ImageView with Glide, showing the 21:9 placeholder
 * while loading and on failure; any path that is not a String leaves the view untouched.
 */
package com.quarania.calistar.ui.common

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.youth.banner.loader.ImageLoader

// 仅显示图片的 banner ， 没有点击事件哦。
class ImageBannerLoader: ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        if (path is String) {
            context.let {
                Glide.with(it)
                    .load(path)
                    .placeholder(R.drawable.img_ph_21_9)
                    .error(R.drawable.img_ph_21_9)
                    .into(imageView)
            }

        }
    }

}
