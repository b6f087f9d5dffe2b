/*
 * Shows a single-choice list of text options. The row whose adapter position equals selectPosition
 * gets the primary color and a check drawable at its end.
 */
package com.quarania.calistar.ui.source.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.color
import com.mx.draberex.ext.drawable

/**
 * The default of -1 matches no row, so nothing is highlighted until a caller sets a position and
 * refreshes.
 */
class SimpleScreenAdapter(var selectPosition: Int = -1) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_screen_select) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val targetTextView = holder.getView<TextView>(R.id.tv_title)
        targetTextView.text = item
        if (holder.adapterPosition == selectPosition) {
            targetTextView.setTextColor(color(R.color.colorPrimary))
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable(R.drawable.ic_screen_item_selected),
                null)
        } else {
            targetTextView.setTextColor(color(R.color.black_33))
            // Clearing the drawable stops a recycled view from keeping the check mark of a
            // previously selected row.
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
