/*
 * Binds each SelectCarModel in a plain list to one item_select_model row, showing only its name in
 * tv_title, with no click handling set here.
 */
package com.quarania.calistar.ui.brand.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.brand.SelectCarModel

class SelectModelAdapter :
    BaseQuickAdapter<SelectCarModel, BaseViewHolder>(R.layout.item_select_model) {
    override fun convert(holder: BaseViewHolder, item: SelectCarModel) {
        holder.setText(R.id.tv_title, item.name)
    }
}
