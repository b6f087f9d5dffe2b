/*
 * Binds Brand4S rows to show the name with the dealer count, a Glide-loaded icon, and a grey
 * background on the selected row. setSelect only stores the choice, so the highlight moves only
 * when rows are bound again.
 */
package com.quarania.calistar.ui.shop.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.color

class Brand4sAdapter : BaseQuickAdapter<Brand4S, BaseViewHolder>(R.layout.item_4s_brand) {

    /**
     * Compared with equals, so any Brand4S with the same data_id counts as selected; null
     * highlights no row.
     */
    private var selectGroup: Brand4S? = null

    fun setSelect(brand: Brand4S?) {
        selectGroup = brand
    }

    override fun convert(holder: BaseViewHolder, item: Brand4S) {
        holder.setText(R.id.tv_group, item.data_name_cn+"("+ item.data_dealer_count+"家)")
        val icon = holder.getView<ImageView>(R.id.iv_group_icon)
        val layoutGroup = holder.getView<View>(R.id.layout_group)

        Glide.with(context)
            .load(item.data_image_url_app)
            .into(icon)

        if (item == selectGroup) layoutGroup.setBackgroundColor(color("#f0f0f0"))
        else layoutGroup.setBackgroundColor(color(R.color.white))

    }
}
