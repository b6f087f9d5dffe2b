/*
 * Loads banner images for the banner view and sets what a tap on each image does. Links ending in
 * .png, .jpg or .jpeg open in the image viewer; other links open in the in-app web page with extra
 * query parameters. A path that is not a LiveBanner gets no image and no click handler.
 */
package com.quarania.calistar.ui.live.banner

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.net.appendTokenForOwnHost
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.fenvevan.mxui.image.ImagePagerActivity
import com.youth.banner.loader.ImageLoader

class LiveBannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        if (path is LiveBanner) {
            val url = path.data_jump_url
            Glide.with(context).load(path.data_image_url)
                .placeholder(R.drawable.img_ph_21_9)
                .error(R.drawable.img_ph_21_9)
                .into(imageView)

            // Each bind sets a new click listener that replaces the old one, so a reused view
            // follows its latest banner.
            imageView.setOnClickListener {
                if (url.isBlank()) return@setOnClickListener

                // Image links open in the image viewer, anything else in the web page
                if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
                    ImagePagerActivity.startActivity(context, arrayListOf(url), 0)
                    return@setOnClickListener
                }

                // Any exception while building the URI or starting the page is printed, and the
                // tap then does nothing.
                try {
                    val uri = Uri.parse(url).buildUpon()
                        .appendTokenForOwnHost(Uri.parse(url))
                        .appendQueryParameter("isApp", "1")
                        .build()

                    SimpleWebActivity.start(context, uri.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
