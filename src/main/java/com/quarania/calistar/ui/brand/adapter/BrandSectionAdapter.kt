/*
 * Binds a brand list split into sections: header rows show an item's firstLetter, while ordinary
 * rows show its name and an icon fetched by Glide.
 */
package com.quarania.calistar.ui.brand.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.brand.SelectBrand

class BrandSectionAdapter :
    BaseSectionQuickAdapter<SelectBrand, BaseViewHolder>(R.layout.item_section_brand, R.layout.item_brand_simple) {
    override fun convert(holder: BaseViewHolder, item: SelectBrand) {
        holder.setText(R.id.tv_title, item.name)
        // Glide shows the same placeholder drawable while the icon loads and also if the load
        // fails.
        Glide.with(context)
            .load(item.icon)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }

    override fun convertHeader(helper: BaseViewHolder, item: SelectBrand) {
        helper.setText(R.id.tv_header_title, item.firstLetter)
    }
}
