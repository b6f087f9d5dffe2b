/*
 * Banner loader for BannerBean items: Glide shows data_image_url on each page, and a click
 * listener routes data_jump_url. Urls ending in .png, .jpg or .jpeg open ImagePagerActivity, and
 * any other non-blank url opens SimpleWebActivity after appendTokenForOwnHost and an isApp=1 query
 * parameter are applied. Paths that are not BannerBean are ignored.
 */
package com.quarania.calistar.ui.common

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.net.appendTokenForOwnHost
import com.quarania.calistar.ui.home.banner.BannerBean
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.fenvevan.mxui.image.ImagePagerActivity
import com.youth.banner.loader.ImageLoader

class SimpleBannerImageLoader: ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        if (path is BannerBean) {
            // 有 data_jump_url 时点击跳转：图片地址打开大图，其它地址打开网页
            val jumpUrl = path.data_jump_url

            context.let {
                Glide.with(it )
                    .load(path.data_image_url)
                    .placeholder(R.drawable.img_ph_21_9)
                    .error(R.drawable.img_ph_21_9)
                    .into(imageView)
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // jumpUrl is captured when the page is bound, so the listener uses that
                        // value; a null or blank url makes the click do nothing.
                        jumpUrl?.let { url ->
                            if (url.isNotBlank()) {
                                // The suffix check is case-sensitive, so "a.PNG" takes the web
                                // branch.
                                if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
                                    ImagePagerActivity.startActivity(context, arrayListOf(url), 0)
                                } else {
                                    try {
                                        val build: Uri.Builder = Uri.parse(url).buildUpon()
                                            .appendTokenForOwnHost(Uri.parse(url))
                                            .appendQueryParameter("isApp", "1")

                                        SimpleWebActivity.start(context, build.build().toString())
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }

    }
}
