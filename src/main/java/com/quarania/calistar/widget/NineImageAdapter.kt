package com.quarania.calistar.widget

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.ui.circle.ImageMomentDetailActivity
import com.jaeger.ninegridimageview.NineGridImageViewAdapter

/**
 * Images of a moment in a list; a tap on any of them opens the moment's detail.
 */
class NineImageAdapter(private val momentId: String) : NineGridImageViewAdapter<String>() {
    override fun onDisplayImage(context: Context, imageView: ImageView, t: String) {
        // The same 1:1 placeholder is used both while loading and on error.
        Glide.with(context).load(t)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(imageView)
    }

    /**
     * index and list are ignored; a tap on any image opens the same moment by momentId.
     */
    override fun onItemImageClick(context: Context, imageView: ImageView, index: Int, list: MutableList<String>?) {
        ImageMomentDetailActivity.start(context, momentId)
    }
}
