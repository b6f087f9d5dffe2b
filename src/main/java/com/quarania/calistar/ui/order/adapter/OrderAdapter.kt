/*
 * Binds each Order to one item_order row. The cover image is loaded with Glide, order number,
 * time, car name, source region and colours are set as text, and the three price fields go to
 * showCarPrice for formatting.
 */
package com.quarania.calistar.ui.order.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.utils.showCarPrice

class OrderAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order) {
    override fun convert(holder: BaseViewHolder, item: Order) {
        // On a recycled row, Glide cancels the earlier load for this ImageView. The placeholder
        // shows until the new image arrives, and the same image replaces it if loading fails.
        Glide.with(context)
            .load(item.data_cover_image_url)
            .error(R.drawable.img_ph_21_9)
            .placeholder(R.drawable.img_ph_21_9)
            .into(holder.getView<ImageView>(R.id.img_order_car))
        holder.setText(R.id.tv_order_no, "订单号: ${item.data_out_trade_no}")
        holder.setText(R.id.tv_time, "下单时间: ${item.data_payment_time}")
        // Parts are joined with single spaces, so brand A, series B and model C give "A B C".
        holder.setText(R.id.tv_order_car_name, "${item.data_brand_name} ${item.data_series_name} ${item.data_model_name}")
        holder.setText(R.id.tv_order_car_source, item.data_source_region)
        // Exterior comes first, then interior: red and black give "red/black".
        holder.setText(R.id.tv_external_color, "${item.data_external_color}/${item.data_interior_color}")
        // Value, prefix and postfix are passed in that order.
        holder.getView<TextView>(R.id.tv_order_car_price).showCarPrice(
            item.data_price,
            item.data_price_prefix,
            item.data_price_postfix
        )
    }
}
