/*
 * Draws each banner slide from a BannerBean with Glide and makes the slide clickable. When tapped,
 * a jump URL ending in an image extension opens an image pager. Any other non-blank jump URL opens
 * an in-app web page with extra query parameters added.
 */
package com.quarania.calistar.ui.home.banner

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.net.appendTokenForOwnHost
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.fenvevan.mxui.image.ImagePagerActivity
import com.youth.banner.loader.ImageLoader

class HomeBannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Paths that are not a BannerBean get no image load and no click listener from this
        // loader.
        if (path is BannerBean) {
            val webUrl = path.data_jump_url
            Glide.with(context).load(path.data_image_url)
                .placeholder(R.drawable.img_ph_21_9)
                .error(R.drawable.img_ph_21_9)
                .into(imageView)

            imageView.setOnClickListener {
                if (!webUrl.isNullOrBlank()) {
                    // The suffix check is case-sensitive, so a URL ending in .PNG goes to the web
                    // branch instead.
                    if (webUrl.endsWith(".png") || webUrl.endsWith(".jpg") || webUrl.endsWith(".jpeg")) {
                        //是图片,跳转到图片查看
                        val array = arrayListOf(webUrl)
                        ImagePagerActivity.startActivity(context, array, 0)
                    } else {
                        //当成网页去处理
                        try {
                            val parse = Uri.parse(webUrl)
                            // Any exception from parsing or building the URL is caught and
                            // printed, and then no page opens.
                            val newUrl = parse.buildUpon()
                                .appendTokenForOwnHost(parse)
                                .appendQueryParameter("isApp", "1")
                                .build()
                            SimpleWebActivity.start(context, newUrl.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
