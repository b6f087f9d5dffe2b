/*
 * Shows text buttons and marks a button selected when its text is in selectSet. The set is the
 * caller's own instance, so changes to it show after a redraw.
 */
package com.quarania.calistar.ui.source.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class SelectSpecialAdapter(
    val list: MutableList<String>,
    val selectSet: HashSet<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_article_type_select, list) {

    /**
     * Adds to the current selection rather than replacing it.
     */
    fun setDefaultSelected(set: HashSet<String>) {
        selectSet.addAll(set)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvItem = holder.getView<TextView>(R.id.tv_btn)
        tvItem.text = item
        tvItem.isSelected = selectSet.contains(item)
    }
}
