/*
 * Shows LiveGroupType items in a sectioned list. Header items show firstLetter through
 * convertHeader; the others show a brand row through convert. The base section adapter picks each
 * item's layout and binder.
 */
package com.quarania.calistar.ui.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.live.model.LiveGroupType

class LiveBrandSectionAdapter :
    BaseSectionQuickAdapter<LiveGroupType, BaseViewHolder>(R.layout.item_section_brand, R.layout.item_brand_live) {
    override fun convert(holder: BaseViewHolder, item: LiveGroupType) {

        // A zero count hides the label, so "0个商家" never shows. An empty id hides the icon, though
        // Glide still loads into it.
        holder.setText(R.id.tv_brand_name, item.nameCn)
            .setText(R.id.tv_brand_live_count, "${item.dealerCount}个商家")
            .setGone(R.id.tv_brand_live_count, item.dealerCount == 0)
            .setGone(R.id.iv_icon, item.id.isEmpty())

        Glide.with(context)
            .load(item.imageUrlApp)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }

    override fun convertHeader(helper: BaseViewHolder, item: LiveGroupType) {
        helper.setText(R.id.tv_header_title, item.firstLetter)
    }


}
