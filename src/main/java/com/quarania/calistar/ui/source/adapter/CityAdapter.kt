/*
 * Lists cities for selection and highlights the one in selectItem. A row shows its first letter
 * only when showFirst is set. setSelectCity changes the selection and rebinds the whole list.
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

class CityAdapter(var selectItem:DealCity? = null) : BaseQuickAdapter<DealCity, BaseViewHolder>(R.layout.item_choice_province) {

    fun setSelectCity(item: DealCity) {
        selectItem = item
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: DealCity) {
        // DealCity equality compares only data_city, so any entry with the same city name is
        // marked, even if its letter or showFirst differs.
        val isThis = item == selectItem
        // Without showFirst the letter text is set to empty rather than hidden. Whoever builds the
        // list must set the flag on each row that should show a letter.
        holder.setText(R.id.tv_letter, if (item.showFirst) item.data_city_first_letter else "")
        holder.setText(R.id.tv_name, item.data_city)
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
