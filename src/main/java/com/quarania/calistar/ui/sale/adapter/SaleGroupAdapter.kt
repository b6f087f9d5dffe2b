/*
 * Shows one group-sale entry per row. It loads the cover image and joins the non-empty brand,
 * series and model names into a title. It also fills the join count and join button, and builds
 * one styled line holding the group price and a struck-through guide price.
 */
package com.quarania.calistar.ui.sale.adapter

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.color

class SaleGroupAdapter :
    BaseQuickAdapter<SaleGroup, BaseViewHolder>(R.layout.item_sale_group) {
    init {
        // Registering the join button for child clicks means a child-click listener that the owner
        // sets on this adapter is told when that button is tapped.
        addChildClickViewIds(R.id.btn_join)
    }

    override fun convert(holder: BaseViewHolder, item: SaleGroup) {
        Glide.with(context)
            .load(item.data_cover_image_url)
            .error(R.drawable.img_ph_21_9)
            .placeholder(R.drawable.img_ph_21_9)
            .into(holder.getView<ImageView>(R.id.img_cover))

        var title = ""
        // Empty names are skipped and each kept name gets a trailing space, e.g. brand "A", series
        // "", model "M" gives "A M ".
        arrayOf(item.data_brand_name, item.data_series_name, item.data_model_name)
            .filter { it.isNotEmpty() }
            .forEach {
                title += "$it "
            }
        holder.setText(R.id.tv_title, title)
        holder.setText(R.id.tv_participate_count, "已有${item.data_join_group_count}人参团")
        holder.setText(R.id.btn_join, item.data_join_group_status)
        // The button is enabled only when data_is_group equals "1"; any other value disables it
        // while the status text still shows.
        holder.setEnabled(R.id.btn_join, item.data_is_group == "1")

        // Each SpanUtils style call applies to the segment appended just before it, so the
        // unstyled full-width space only separates the two prices.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_sale_price))
            .append("团购价：")
            .setFontSize(11, true)
            .setForegroundColor(color(R.color.black_33))
            .append(item.data_price_prefix)
            .setFontSize(11, true)
            .setForegroundColor(color(R.color.colorPrimary))
            .append(item.data_activity_price)
            .setFontSize(16, true)
            .setForegroundColor(color(R.color.colorPrimary))
            .append(item.data_price_postfix)
            .setFontSize(11, true)
            .setForegroundColor(color(R.color.colorPrimary))
            .append("　")
            .append("指导价：${item.data_price_prefix}${item.data_guide_price}${item.data_price_postfix}")
            .setFontSize(11, true)
            .setForegroundColor(color("#8A8A8A"))
            .setStrikethrough()
            .create()

    }
}
