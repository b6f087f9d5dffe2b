/*
 * Binds province rows into a list and highlights one chosen row. convert compares each item to
 * selectItem with DealProvince equality, which looks only at the name. The match gets the primary
 * title color and a visible check icon. setSelectProvince swaps the choice and redraws every row,
 * so the old highlight clears.
 */
package com.quarania.calistar.ui.source.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.color
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible

class ProvinceAdapter(
    var selectItem: DealProvince? = null
) : BaseQuickAdapter<DealProvince, BaseViewHolder>(R.layout.item_choice_province) {

    fun setSelectProvince(item: DealProvince) {
        selectItem = item
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: DealProvince) {
        val isSelect = item == selectItem
        // Rows with showFirst false get an empty letter, so a recycled view doesn't keep an
        // earlier row's letter.
        holder.setText(R.id.tv_letter, if (item.showFirst) item.data_province_first_letter else "")
        holder.setText(R.id.tv_title, item.data_province)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val ivStatus = holder.getView<ImageView>(R.id.iv_select)
        if (isSelect) {
            tvTitle.setTextColor(color(R.color.colorPrimary))
            ivStatus.setViewVisible()
        } else {
            tvTitle.setTextColor(color(R.color.black_33))
            ivStatus.setViewGone()
        }
    }
}
