/*
 * Shows each ShowDealerTraffic item as a single image. Glide loads its URL into the row's icon
 * view, using img_ph_16_9 both while loading and when the load fails.
 */
package com.quarania.calistar.ui.home.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShowDealerTrafficAdapter : BaseQuickAdapter<ShowDealerTraffic, BaseViewHolder>(R.layout.item_show_dealer_traffic) {
    override fun convert(holder: BaseViewHolder, item: ShowDealerTraffic) {
        Glide.with(context).load(item.data_image_url).placeholder(R.drawable.img_ph_16_9)
            .error(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }

}
