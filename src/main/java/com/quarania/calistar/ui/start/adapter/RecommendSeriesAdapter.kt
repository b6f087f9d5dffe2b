/*
 * Binds recommended series to list rows that show a name and an image, with a checkbox that is
 * checked when the item is in the caller's set. Taps on the checkbox go to the child-click
 * listener.
 */
package com.quarania.calistar.ui.start.adapter

import android.widget.CheckBox
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class RecommendSeriesAdapter(
    private val selectSet: HashSet<RecommendSeries>
) : BaseQuickAdapter<RecommendSeries, BaseViewHolder>(R.layout.item_series_recommend) {
    init {
        addChildClickViewIds(R.id.btn_select)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendSeries) {
        holder.setText(R.id.tv_serie_name, item.data_series_name)
        Glide.with(context)
            .load(item.data_image_url_app)
            .error(R.mipmap.ic_launcher)
            .placeholder(R.mipmap.ic_launcher)
            .into(holder.getView<ImageView>(R.id.iv_icon))
        // This is set on every bind because rows are recycled. Data-class equality compares all
        // four fields.
        holder.getView<CheckBox>(R.id.btn_select).isChecked = selectSet.contains(item)
    }
}
