/*
 * Shows a list of CarConfigInfo entries, each as a title line and a content line.
 */
package com.quarania.calistar.ui.source.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

/**
 * The given list is copied into a new mutable list, so later changes to the caller's list do not
 * reach the adapter.
 */
class CarConfigAdapter(list: List<CarConfigInfo>) : BaseQuickAdapter<CarConfigInfo, BaseViewHolder>(R.layout.item_car_detail_config, list.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: CarConfigInfo) {
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_comment,item.content)
    }
}
