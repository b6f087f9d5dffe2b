/*
 * Binds TodayPrice items into item_today_price rows: a 16:9 cover image, the series name and its
 * price range text.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class TodayPriceAdapter :
    BaseQuickAdapter<TodayPrice, BaseViewHolder>(R.layout.item_today_price, null) {
    override fun convert(holder: BaseViewHolder, item: TodayPrice) {
        // The same 16:9 placeholder covers both the loading state and a failed load.
        Glide.with(context)
            .load(item.data_cover_image_url)
            .error(R.drawable.img_ph_16_9)
            .placeholder(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.iv_cover))
        holder.setText(R.id.tv_name, item.data_name)
        holder.setText(R.id.tv_price, item.data_price_range)
    }
}
