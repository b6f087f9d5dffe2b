/*
 * Binds HomeBrand items to item_home_brand rows, each with an icon image and a combined name
 * label.
 */
package com.quarania.calistar.ui.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class HomeBrandAdapter : BaseQuickAdapter<HomeBrand, BaseViewHolder>(R.layout.item_home_brand) {
    override fun convert(holder: BaseViewHolder, item: HomeBrand) {
        // Glide shows the launcher icon while loading and when the URL fails to load.
        Glide.with(context).load(item.data_image_url_app)
            .error(R.mipmap.ic_launcher)
            .placeholder(R.mipmap.ic_launcher)
            .into(holder.getView<ImageView>(R.id.iv_icon))
        // Brand and series names are joined with no separator, so "X" and "5" give "X5".
        holder.setText(R.id.tv_name, item.data_brand_name + item.data_series_name)
    }
}
