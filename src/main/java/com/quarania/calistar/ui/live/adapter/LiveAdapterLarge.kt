/*
 * Binds SimpleLive items exactly as LiveAdapter does, but inflates the item_live_simple_large
 * cell. Text, Glide images and the badge-or-time choice follow the same steps, so a change to one
 * adapter's rules must be repeated in the other to keep both lists consistent.
 */
package com.quarania.calistar.ui.live.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleLive
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible

class LiveAdapterLarge :
    BaseQuickAdapter<SimpleLive, BaseViewHolder>(R.layout.item_live_simple_large) {
    override fun convert(holder: BaseViewHolder, item: SimpleLive) {
        holder.setText(R.id.tv_title, item.itemTitle)
            .setText(R.id.tv_brand_name, item.dealerName)
        // If the cover fails to load, the cell keeps the 16:9 placeholder image.
        Glide.with(context)
            .load(item.coverImageUrl)
            .placeholder(R.drawable.img_ph_16_9)
            .error(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.iv_cover))
        Glide.with(context)
            .load(item.userAvatar)
            .into(holder.getView<ImageView>(R.id.iv_head))
        val tvField = holder.getView<TextView>(R.id.tv_view)            //预告字段
        val tvTime = holder.getView<TextView>(R.id.tv_time)           //时间field
        // An empty string counts like null here, so "" shows the LIVE/PLAYBACK badge instead of a
        // blank time.
        if (item.liveAdvanceTime.isNullOrEmpty()){
            tvTime.setViewGone()
            holder.setGone(R.id.tv_view, item.itemType != "LIVE" && item.itemType != "PLAYBACK")
                .setText(
                    R.id.tv_view, when (item.itemType) {
                        "LIVE" -> "直播中"
                        "PLAYBACK" -> "直播回放"
                        else -> ""
                    }
                )
        }else{
            // This hides tv_view even for LIVE or PLAYBACK items, because a set advance time wins
            // over the live state.
            tvField.setViewGone()
            tvTime.setViewVisible()
            tvTime.text = item.liveAdvanceTime
        }
    }
}
