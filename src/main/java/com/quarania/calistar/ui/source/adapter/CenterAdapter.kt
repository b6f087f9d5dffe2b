/*
 * Lists deal centers and marks at most one of them as selected. The selected row gets the primary
 * colour and a visible check image. setSelect moves the mark and rebinds every row.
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

class CenterAdapter(var selectItem: DealCenter? = null) : BaseQuickAdapter<DealCenter, BaseViewHolder>(R.layout.item_choice_deal_center) {


    /**
     * notifyDataSetChanged redraws all visible rows, which is what removes the mark from the
     * previously selected row.
     */
    fun setSelect(item: DealCenter) {
        selectItem = item
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: DealCenter) {
        // Selection uses data-class equality, so another instance whose five fields are all equal
        // also counts as selected.
        val isThis = item == selectItem
        holder.setText(R.id.tv_name, item.data_warehouse_name)
        holder.setText(R.id.tv_address, item.data_address)
        // tv_self is visible only when data_type equals the literal compared here exactly; any
        // other value hides it.
        holder.setGone(R.id.tv_self, item.data_type != "自营")
        val textView = holder.getView<TextView>(R.id.tv_name)
        val imageView = holder.getView<ImageView>(R.id.iv_select)
        if (isThis) {
            textView.setTextColor(color(R.color.colorPrimary))
            imageView.setViewVisible()

        } else {
            textView.setTextColor(color(R.color.black_33))
            imageView.setViewGone()

        }


    }
}
