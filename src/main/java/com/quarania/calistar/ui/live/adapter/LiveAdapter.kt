/*
 * Binds each SimpleLive to an item_live_simple cell. The title and dealer name are set as text,
 * and the cover and avatar are loaded through Glide. A non-empty liveAdvanceTime then takes the
 * place of the status badge. Otherwise itemType decides the badge text and whether the badge
 * shows.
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

class LiveAdapter : BaseQuickAdapter<SimpleLive, BaseViewHolder>(R.layout.item_live_simple) {
    override fun convert(holder: BaseViewHolder, item: SimpleLive) {
        holder.setText(R.id.tv_title, item.itemTitle)
            .setText(R.id.tv_brand_name, item.dealerName)
        // The 16:9 placeholder shows while the cover loads and stays if the load fails; the avatar
        // load below sets neither.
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
        // With no advance time, tv_time is hidden. tv_view shows 直播中 for LIVE or 直播回放 for
        // PLAYBACK; any other type hides it with empty text.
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
            // Both views are set in each branch because a reused cell may still hold the other
            // state's visibility.
            tvField.setViewGone()
            tvTime.setViewVisible()
            tvTime.text = item.liveAdvanceTime
        }
    }
}
