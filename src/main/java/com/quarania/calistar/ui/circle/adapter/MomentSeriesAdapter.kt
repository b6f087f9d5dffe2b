/*
 * Binds MomentSeries rows into item_moment_group, with a Glide-loaded image and data_moments_name
 * as the title.
 */
package com.quarania.calistar.ui.circle.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class MomentSeriesAdapter : BaseQuickAdapter<MomentSeries, BaseViewHolder>(R.layout.item_moment_group) {

    override fun convert(holder: BaseViewHolder, item: MomentSeries) {
        // The same drawable shows while loading and when the load fails.
        Glide.with(context)
            .load(item.data_image_url_app)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.imgLogo))
        holder.setText(R.id.title_txt, item.data_moments_name)
        // MomentSeries carries no follow count, so every row shows this fixed text.
        holder.setText(R.id.description_txt, "0车友")
    }

}
