/*
 * Binds each Topic to an item_moment_topic row: its name, its introduction, a Glide cover with a
 * 16:9 placeholder shown while loading and on error, and one line that combines the participation
 * and read counts.
 */
package com.quarania.calistar.ui.circle.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class TopicAdapter : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_moment_topic) {
    override fun convert(holder: BaseViewHolder, item: Topic) {
        holder.setText(R.id.tv_title, item.data_name)
        Glide.with(context)
            .load(item.data_cover_image_url)
            .error(R.drawable.img_ph_16_9)
            .placeholder(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.img_thumbnail))
        holder.setText(R.id.tv_introduction, item.data_introduction)
        // Counts are joined as strings, so "12" and "300" give "12人参与话题讨论 300阅读".
        holder.setText(R.id.tv_user_count, item.data_push_count + "人参与话题讨论 " + item.data_view_count + "阅读")
    }
}
