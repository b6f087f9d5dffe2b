/*
 * Binds each brand item to one list row. Glide loads the item's app image into the icon view, with
 * the launcher icon as both placeholder and error image. The title is then set from the item's
 * names.
 */
package com.quarania.calistar.ui.home.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShowDealerBrandAdapter : BaseQuickAdapter<HomeBrand, BaseViewHolder>(R.layout.item_show_dealer_brand) {
    override fun convert(holder: BaseViewHolder, item: HomeBrand) {
        Glide.with(context).load(item.data_image_url_app)
            .error(R.mipmap.ic_launcher)
            .placeholder(R.mipmap.ic_launcher)
            .into(holder.getView<ImageView>(R.id.iv_icon))

        // The brand and series names are joined directly, with no separator between them.
        holder.setText(R.id.tv_title,item.data_brand_name + item.data_series_name)
    }

}
