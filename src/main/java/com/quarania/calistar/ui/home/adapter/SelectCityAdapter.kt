/*
 * Lists cities in sections. Header rows show a letter, and item rows show a city name with a
 * status badge.
 */
package com.quarania.calistar.ui.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.CommonCity

class SelectCityAdapter :
    BaseSectionQuickAdapter<CommonCity, BaseViewHolder>(
        R.layout.item_section_location_letter,
        R.layout.item_select_city
    ) {

    override fun convert(holder: BaseViewHolder, item: CommonCity) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        // Each of the three known cityStatus values picks its badge drawable. Any other value
        // gives 0, which clears the background.
        holder.getView<TextView>(R.id.tv_badge).setBackgroundResource(
            when (item.cityStatus) {
                "IN_SERVICE" -> R.drawable.badge_city_type_enable
                "IN_PREPARATION" -> R.drawable.badge_city_type_waitting
                "WAITING" -> R.drawable.badge_city_type_unenable
                else -> 0
            }
        )
        // An empty status hides the badge. A non-empty but unknown status still shows its
        // description text, with no background.
        holder.setGone(R.id.tv_badge, item.cityStatus.isEmpty())
        holder.setText(R.id.tv_badge, item.cityStatusDescription)


    }

    override fun convertHeader(helper: BaseViewHolder, item: CommonCity) {
        // Header rows show only the entry's firstLetter.
        helper.setText(R.id.tv_header_title, item.firstLetter)
    }

}
