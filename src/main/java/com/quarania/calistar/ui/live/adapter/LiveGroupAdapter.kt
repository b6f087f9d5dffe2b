package com.quarania.calistar.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarania.calistar.R
import com.quarania.calistar.ui.live.LivePlayActivity

/**
 * One row per live group: its tag, counts, a "more" button (item child click) and its lives in a
 * sideways grid; tapping a live opens it.
 */
class LiveGroupAdapter : BaseQuickAdapter<LiveGroupBean, LiveGroupViewHolder>(R.layout.item_live_group) {

    init {
        // A tap on btn_more reaches the adapter's item child click listener, which the screen
        // sets.
        addChildClickViewIds(R.id.btn_more)
    }

    override fun convert(holder: LiveGroupViewHolder, item: LiveGroupBean) {
        holder.setText(R.id.tv_tag, item.data_tage)
            .setText(R.id.tv_count, "${item.dealerCount}个商家 ${item.liveGroupCount}场直播")
        holder.imgAdapter.setList(item.data_list)
        // The listener is set again on every bind. It reads holder.imgAdapter at click time, so it
        // opens a live from the row's current list.
        holder.imgAdapter.setOnItemClickListener { _, _, position ->
            LivePlayActivity.start(context, holder.imgAdapter.getItem(position).id)
        }
    }
}
