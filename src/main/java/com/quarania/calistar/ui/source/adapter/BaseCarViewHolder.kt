/*
 * Holds one car row's views and fills them from a SimpleCar in bindSimpleCar. The cover image
 * loads through Glide, the title joins three name parts, and the price always goes through
 * showCarPrice. The source type decides whether the colour text and its divider appear.
 */
package com.quarania.calistar.ui.source.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.utils.showCarPrice
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.roundview.RCImageView

/**
 * Each view is looked up once when the holder is created and then reused on every bind.
 */
class BaseCarViewHolder(view: View) : BaseViewHolder(view) {
    val ivCover = view.findViewById<RCImageView>(R.id.iv_coupon)
    val tvName = view.findViewById<TextView>(R.id.tv_username)
    val tvSpec = view.findViewById<TextView>(R.id.tv_spec)
    val line = view.findViewById<View>(R.id.line_divider)
    val tvColor = view.findViewById<TextView>(R.id.tv_color)
    val tvPrice = view.findViewById<TextView>(R.id.tv_price)
    val tvDealer = view.findViewById<TextView>(R.id.tv_date)

    fun bindSimpleCar(car: SimpleCar) {
        // The same drawable is used while the image loads and when the load fails.
        Glide.with(itemView.context)
                .load(car.data_cover_image_url)
                .error(R.drawable.img_ph_16_9)
                .placeholder(R.drawable.img_ph_16_9)
                .into(ivCover)
        // The parts are joined with single spaces, so brand A, series B and model C give "A B C".
        tvName.text = "${car.data_brand_name} ${car.data_series_name} ${car.data_model_name}"
        tvSpec.text = car.data_source_region
        tvDealer.text = car.data_dealer_name

        // Only a source type of exactly OVERSEAS hides the divider and colour. Any other value
        // shows them, and TextUtils.equals also accepts null. Both branches set visibility
        // explicitly because recycled rows keep the state of their last bind.
        if (TextUtils.equals(car.data_source_type,"OVERSEAS")) {
            line.setViewGone()
            tvColor.setViewGone()
            tvPrice.showCarPrice(car.data_price, car.data_price_prefix, car.data_price_postfix)

        } else {
            line.setViewVisible()
            tvColor.setViewVisible()
            // The exterior colour comes before the slash and the interior colour after it, so
            // Black and Beige give "Black/Beige".
            tvColor.text = "${car.data_external_color}/${car.data_interior_color}"
            tvPrice.showCarPrice(car.data_price, car.data_price_prefix, car.data_price_postfix)

        }
    }
}
