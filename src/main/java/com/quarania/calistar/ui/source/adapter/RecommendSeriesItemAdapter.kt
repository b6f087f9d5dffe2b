/*
 * Shows recommended series as tiles. Each tile's title is the brand name joined directly to the
 * series name, with no separator, and Glide loads the image from data_image_url_app.
 */
package com.quarania.calistar.ui.source.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.source.SourceSeries

class RecommendSeriesItemAdapter :
    BaseQuickAdapter<SourceSeries, BaseViewHolder>(R.layout.item_recommend_series_items) {

    override fun convert(holder: BaseViewHolder, item: SourceSeries) {
        holder.setText(R.id.tv_title, item.data_brand_name + item.data_series_name)
        Glide.with(context)
            .load(item.data_image_url_app)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
