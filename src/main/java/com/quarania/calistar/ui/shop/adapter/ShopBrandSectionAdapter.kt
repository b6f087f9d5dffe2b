/*
 * Binds a sectioned brand list: header rows (isHeader true) use item_section_brand and show the
 * first letter, and other rows use item_brand_live with the name, dealer count and a Glide icon.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShopBrandSectionAdapter : BaseSectionQuickAdapter<Brand4S, BaseViewHolder>(
    R.layout.item_section_brand,
    R.layout.item_brand_live
) {


    override fun convert(holder: BaseViewHolder, item: Brand4S) {
        holder.setText(R.id.tv_title, item.data_name_cn)
        holder.setText(R.id.tv_dealer_count, "${item.data_dealer_count}个商家")
        // A zero dealer count hides the count text rather than showing "0个商家".
        holder.setGone(R.id.tv_dealer_count, item.data_dealer_count == 0)
        // An empty data_id hides the icon, but the image load below still targets that hidden
        // view.
        holder.setGone(R.id.iv_icon, item.data_id.isEmpty())

        Glide.with(context)
            .load(item.data_image_url_app)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }

    override fun convertHeader(helper: BaseViewHolder, item: Brand4S) {
        helper.setText(R.id.tv_header_title, item.data_first_letter)
    }
}
