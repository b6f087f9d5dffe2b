/*
 * Binds each recommended search string to a row. The row shows the string and a one-based rank
 * number, and its badge background is distinct for each of the first three rows and shared by all
 * later rows.
 */
package com.quarania.calistar.ui.search.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class SearchRecommendAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_recommend) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)

        holder.getView<TextView>(R.id.tv_index).apply {
            // The rank comes from layoutPosition at bind time, so position 0 shows "1" with
            // bg_search_recommend_0, while position 3 and beyond use the shared background.
            val position = holder.layoutPosition
            text = (position + 1).toString()
            setBackgroundResource(
                when (position) {
                    0 -> R.drawable.bg_search_recommend_0
                    1 -> R.drawable.bg_search_recommend_1
                    2 -> R.drawable.bg_search_recommend_2
                    else -> R.drawable.bg_search_recommend
                }
            )
        }
    }
}
