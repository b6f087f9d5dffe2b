/*
 * Binds each SourceBrand to an item_hot_brand_items row, putting data_name_cn into tv_username and
 * loading data_image_url into iv_icon with Glide.
 */
package com.quarania.calistar.ui.source.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.source.SourceBrand

class BrandHotItemAdapter : BaseQuickAdapter<SourceBrand, BaseViewHolder>(R.layout.item_hot_brand_items) {
    override fun convert(holder: BaseViewHolder, item: SourceBrand) {
        holder.setText(R.id.tv_username, item.data_name_cn)
        // No placeholder or error drawable is set here, unlike BrandSectionAdapter.
        Glide.with(context).load(item.data_image_url).into(holder.getView<ImageView>(R.id.iv_icon))
    }

}
