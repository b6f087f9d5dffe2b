/*
 * Fills each dealer row from a ShowDealerShop. Two separate Glide requests load the company image
 * and the app image into their own views. The dealer name and the follower text are then set as
 * plain text.
 */
package com.quarania.calistar.ui.home.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShowDealerShopAdapter : BaseQuickAdapter<ShowDealerShop, BaseViewHolder>(R.layout.item_show_dealer_shop) {
    override fun convert(holder: BaseViewHolder, item: ShowDealerShop) {
        // The img_ph_16_9 drawable is both placeholder and error image, so a failed load looks the
        // same as a pending one.
        Glide.with(context).load(item.data_activity_company_image_url).placeholder(R.drawable.img_ph_16_9)
            .error(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.iv_icon))

        Glide.with(context).load(item.data_image_url_app)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_user))

        holder.setText(R.id.tv_title, item.data_dealer_name)

        // The count string is shown as stored, with a fixed label appended and no number
        // formatting.
        holder.setText(R.id.tv_follow, item.data_follow_count + "粉丝")
    }

}
