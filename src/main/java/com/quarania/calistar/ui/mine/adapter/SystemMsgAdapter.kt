/*
 * Fills each item_system_msg row with a fixed label, the title, the time and an unread marker.
 */
package com.quarania.calistar.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class SystemMsgAdapter : BaseQuickAdapter<SystemMsg, BaseViewHolder>(R.layout.item_system_msg) {
    override fun convert(holder: BaseViewHolder, item: SystemMsg) {
        holder.setText(R.id.tv_msg_type, "消息通知")
            .setText(R.id.tv_title, item.data_titile)
            .setText(R.id.tv_time, item.data_created_time)
            .setGone(R.id.iv_unread, item.data_status == "INACTIVE")
    }
}
