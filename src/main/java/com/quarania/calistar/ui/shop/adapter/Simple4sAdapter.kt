/*
 * Fills item_simple_4s dealer cards from Simple4s: cover image, name, type tag, deal count and
 * address. The type and count views are hidden when their source strings are empty.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class Simple4sAdapter :
    BaseQuickAdapter<Simple4s, BaseViewHolder>(R.layout.item_simple_4s, null) {
    override fun convert(holder: BaseViewHolder, item: Simple4s) {
        // While loading, and when the URL fails, the square placeholder is shown.
        Glide.with(context)
            .load(item.data_activity_company_image_url)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_cover))
        holder.setText(R.id.tv_name, item.data_dealer_name)
        holder.setText(R.id.tv_type, item.data_shop_type)
        // The label is prefixed even when the amount is empty, but the setGone below then hides the view.
        holder.setText(R.id.tv_all_count, "成交量：" + item.data_deal_amount)
        holder.setText(R.id.tv_address, item.data_dealer_address)
        // Both visibility calls run on every bind because rows are recycled; for example, shop
        // type "" hides tv_type, and a later row with a non-empty type shows it again. Without
        // this call, a hidden view would carry over into the reused row.
        holder.setGone(R.id.tv_type, item.data_shop_type.isEmpty())
        holder.setGone(R.id.tv_all_count, item.data_deal_amount.isEmpty())
    }
}
