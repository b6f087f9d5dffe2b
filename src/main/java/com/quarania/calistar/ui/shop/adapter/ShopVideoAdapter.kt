/*
 * Binds ShopVideo items into item_shop_video rows, loading the cover image from videoUrl and
 * showing the tag and title.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShopVideoAdapter :
    BaseQuickAdapter<ShopVideo, BaseViewHolder>(R.layout.item_shop_video, null) {
    override fun convert(holder: BaseViewHolder, item: ShopVideo) {
        // No placeholder or error drawable is set, unlike the other adapters here.
        Glide.with(context)
            .load(item.videoUrl)
            .into(holder.getView<ImageView>(R.id.iv_cover))
        holder.setText(R.id.tv_type, item.tag)
        // This id resolves against the com.car.txlive module's R class, not the app's own R.
        holder.setText(com.car.txlive.R.id.tv_title, item.title)
    }
}
