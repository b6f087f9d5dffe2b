/*
 * Binds each group order to one item_group_order row: Glide fills the cover, setText fills the
 * text fields, and SpanUtils builds a styled price line.
 */
package com.quarania.calistar.ui.mine.adapter

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.color

class GroupOrderAdapter :
    BaseQuickAdapter<GroupOrder, BaseViewHolder>(R.layout.item_group_order) {
    override fun convert(holder: BaseViewHolder, item: GroupOrder) {
        // One 21:9 drawable shows while loading and on failure, so it replaces any earlier cover
        // on a recycled row.
        Glide.with(context).load(item.data_cover_image_url)
            .error(R.drawable.img_ph_21_9)
            .placeholder(R.drawable.img_ph_21_9)
            .into(holder.getView<ImageView>(R.id.icv))
        // The car line joins brand, series and model with single spaces, so an empty part leaves a
        // double space.
        holder.setText(R.id.tv_order_no, "订单号: ${item.data_out_trade_no}")
            .setText(R.id.tv_time, "申请日期: ${item.data_created_time}")
            .setText(
                R.id.tv_car_info,
                "${item.data_brand_name} ${item.data_series_name} ${item.data_model_name}"
            )
            .setText(R.id.tv_join, "已有${item.data_join_group_count}人参团")


        // Each style call applies to the text appended just before it: the price is 16sp while the
        // prefix and postfix are 11sp (true means sp). After an ideographic space, the grey,
        // struck-through guide price reuses the same prefix and postfix.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_price))
            .append("团购价：").setFontSize(11, true).setForegroundColor(R.color.black_33.color())
            .append(item.data_price_prefix).setFontSize(11, true)
            .setForegroundColor(R.color.colorPrimary.color())
            .append(item.data_activity_price).setFontSize(16, true)
            .setForegroundColor(R.color.colorPrimary.color())
            .append(item.data_price_postfix).setFontSize(11, true)
            .setForegroundColor(R.color.colorPrimary.color())
            .append("\u3000").append("指导价：${item.data_price_prefix}${item.data_guide_price}${item.data_price_postfix}")
            .setFontSize(11, true).setForegroundColor("#8A8A8A".color()).setStrikethrough()
            .create()
    }
}
