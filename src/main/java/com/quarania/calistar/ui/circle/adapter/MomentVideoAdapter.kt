/*
 * Binds each Moment to an item_circle_video row: Glide loads the cover and avatar images, the text
 * fields are filled, and the like icon follows the liked flag. Taps on the like count and the
 * moment name go to the item-child click listener, not the row click.
 */
package com.quarania.calistar.ui.circle.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.drawable

class MomentVideoAdapter : BaseQuickAdapter<Moment, BaseViewHolder>(R.layout.item_circle_video) {


    init {
        addChildClickViewIds(R.id.tv_like, R.id.tv_moment_name)
    }

    override fun convert(holder: BaseViewHolder, item: Moment) {
        Glide.with(context)
            .load(item.data_cover_image_url)
            .into(holder.getView<ImageView>(R.id.img_thumbnail))
        holder.setText(R.id.tv_moment_name, item.data_moments_name)
        holder.setText(R.id.tv_title, item.data_title)
        holder.setText(R.id.tv_nickname, item.data_nickname)
        // A null or empty moment name hides its view entirely.
        holder.setGone(R.id.tv_moment_name, item.data_moments_name.isNullOrEmpty())
        Glide.with(context)
            .load(item.data_user_avatar)
            .into(holder.getView<ImageView>(R.id.img_author))
        val tvLike = holder.getView<TextView>(R.id.tv_like)
        // Only the exact string "1" counts as liked; null or any other value shows the unliked
        // icon.
        if (item.data_is_likes == "1") {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_praise_enable.drawable(),
                null, null, null
            )
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_praise_video.drawable(),
                null, null, null
            )
        }
        tvLike.text = item.data_likes
    }
}
