/*
 * Binds ShopPlayback items into a playback list row showing the room title, the dealer name, a
 * Glide-loaded cover with a placeholder, and a fixed label.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShopPlaybackAdapter : BaseQuickAdapter<ShopPlayback, BaseViewHolder>(R.layout.item_live_shop_playback) {


    override fun convert(holder: BaseViewHolder, item: ShopPlayback) {
        // The title view id comes from the com.car.txlive R class, not this app's R, so the row
        // layout must hold a view with that id.
        holder.setText(com.car.txlive.R.id.tv_title, "${item.data_live_room_name}")
        holder.setText(R.id.tv_dealer_name, "${item.data_dealer_name}")

        Glide.with(context).load(item.data_advance_image_url)
            .placeholder(R.drawable.img_ph_16_9)
            .error(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.iv_logo))

        // Every row shows the same fixed playback label, whatever the item.
        holder.setText(R.id.tv_view, "直播回放")

    }
}
