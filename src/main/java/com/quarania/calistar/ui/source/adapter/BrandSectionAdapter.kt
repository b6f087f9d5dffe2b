/*
 * Shows brands as a sectioned list. BaseSectionQuickAdapter asks each item whether it is a header.
 * Header items use item_section_brand and show their first letter. All other items use
 * item_brand_simple and show a name and icon.
 */
package com.quarania.calistar.ui.source.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.source.SourceBrand

class BrandSectionAdapter : BaseSectionQuickAdapter<SourceBrand, BaseViewHolder>(R.layout.item_section_brand, R.layout.item_brand_simple) {
    override fun convert(holder: BaseViewHolder, item: SourceBrand) {
        holder.setText(R.id.tv_username, item.data_name_cn)
        // The launcher icon is shown while the brand image loads and if the load fails.
        Glide.with(context).load(item.data_image_url).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.getView<ImageView>(R.id.iv_icon))
    }

    /**
     * A header row shows only data_first_letter, so the header and its brands must appear in the
     * right order in the data.
     */
    override fun convertHeader(helper: BaseViewHolder, item: SourceBrand) {
        helper.setText(R.id.tv_header_title, item.data_first_letter)
    }

}
