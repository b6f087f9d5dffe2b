/*
 * Shows each MomentGroupItem as a row: a Glide-loaded logo, its data_name as the title, and its
 * follow count with a suffix.
 */
package com.quarania.calistar.ui.circle.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

/**
 * Binds MomentGroupItem rows into item_moment_group, the same layout MomentSeriesAdapter uses.
 */
class MomentGroupAdapter :
    BaseQuickAdapter<MomentGroupItem, BaseViewHolder>(R.layout.item_moment_group) {

    /**
     * All three views are set for each row, so a recycled holder keeps nothing from its earlier
     * item.
     */
    override fun convert(holder: BaseViewHolder, item: MomentGroupItem) {
        // The same drawable shows while loading and when the load fails.
        Glide.with(context)
            .load(item.data_image_url_app)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.imgLogo))
        holder.setText(R.id.title_txt, item.data_name)
        // This is plain string concatenation, so a count of "12" shows as "12车友".
        holder.setText(R.id.description_txt, item.data_follow_count + "车友")
    }

}
