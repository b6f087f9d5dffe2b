/*
 * Shows RegionScreenBean region names and marks the one whose id equals selectRegion as selected.
 * Call setSelectRegion to change the highlight.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class TodayRegionAdapter :
    BaseQuickAdapter<RegionScreenBean, BaseViewHolder>(R.layout.itme_today_price_region, null) {
    /**
     * Starts empty, so nothing is highlighted unless an item's id is itself empty.
     */
    private var selectRegion: String = ""

    fun setSelectRegion(item: String) {
        selectRegion = item
        // Rebinds every row so the old highlight clears and the new one is applied.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: RegionScreenBean) {
        val textView = holder.getView<TextView>(R.id.tv_region)
        textView.text = item.region
        // The match is on item.id, not on the displayed region text.
        textView.isSelected = selectRegion == item.id

    }
}
