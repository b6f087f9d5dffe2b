/*
 * Lists SimpleCar entries in a linear row layout, passing each to BaseCarViewHolder.bindSimpleCar
 * to fill the row.
 */
package com.quarania.calistar.ui.source.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleCar

class SourceAdapter :
    BaseQuickAdapter<SimpleCar, BaseCarViewHolder>(R.layout.item_source_linear) {

    override fun convert(holder: BaseCarViewHolder, item: SimpleCar) {
        holder.bindSimpleCar(item)
    }
}
