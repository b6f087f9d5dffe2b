/*
 * Fills each item_mine_car row from a Car record: the logo image, the plate number, a combined car
 * description and the label on the default button.
 */
package com.quarania.calistar.ui.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class CarAdapter : BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_mine_car) {
    init {
        // Registers these three buttons for child-click events, so the code that owns the adapter
        // can respond to default, edit and delete.
        addChildClickViewIds( R.id.btn_default, R.id.btn_edit, R.id.btn_delete)
    }

    override fun convert(holder: BaseViewHolder, item: Car) {
        Glide.with(context)
            .load(item.data_logo_image_url)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_content))
        holder.setText(R.id.tv_plate_number, item.data_license_plate_number)
        // Brand, series and model are joined with single spaces.
        holder.setText(R.id.tv_car_desc, "${item.data_brand_name} ${item.data_series_name} ${item.data_model_name}")
        // Only the exact string "1" marks the default car, and any other value shows the
        // set-default label.
        holder.setText(R.id.btn_default, if (item.data_is_default == "1") "默认" else "设置默认")
    }
}
