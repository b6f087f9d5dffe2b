/*
 * Binds each Bill to an item_bill row. convert picks the title, icon and signed amount from the
 * bill's type, then sets the time from createdTime for every type. The base adapter reuses row
 * views, so each branch sets all three views. This keeps a reused row from showing the previous
 * bill's title or amount.
 */
package com.quarania.calistar.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class BillAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_bill) {
    override fun convert(holder: BaseViewHolder, item: Bill) {

        // The type picks title, icon and amount sign; any other type, including null, gets an
        // empty title and an empty amount.
        when (item.type) {
            /**
             * 充值
             */
            "RECHARGE" -> {
                // The title shows coins, but the amount shows realRmb. For example, coins "100"
                // and realRmb "10" give "钱包充值 100金币" and "￥10". A null realRmb prints as "null",
                // because Kotlin string concatenation turns null into that text.
                holder.setText(R.id.tv_title, "钱包充值 " + item.coins + "金币")
                    .setImageResource(R.id.ic_icon, R.drawable.ic_bill_wallet)
                    .setText(R.id.tv_amount, "￥" + item.realRmb)
            }
            /**
             * 提现
             */
            "WITHDRAW" -> {
                holder.setText(R.id.tv_title, "钱包提现（" + item.tradeOrderStatusCn + "）")
                    .setImageResource(R.id.ic_icon, R.drawable.ic_bill_wallet)
                    .setText(R.id.tv_amount, "￥" + item.realRmb)
            }
            /**
             * 赠送礼物 支出
             */
            "GIVE_GIFT" -> {
                // Only gift sending uses rmb with a minus sign; the other three types show
                // realRmb.
                holder.setText(R.id.tv_title, "送出礼物：" + item.giftName)
                    .setImageResource(R.id.ic_icon, R.drawable.ic_bill_live)
                    .setText(R.id.tv_amount, "-￥" + item.rmb)
            }
            /**
             * 收到礼物 收入
             */
            "GET_GIFT" -> {
                holder.setText(R.id.tv_title, "收到礼物：" + item.giftName)
                    .setImageResource(R.id.ic_icon, R.drawable.ic_bill_live)
                    .setText(R.id.tv_amount, "+￥" + item.realRmb)
            }
            else -> {
                holder.setText(R.id.tv_title, "")
                    .setImageResource(R.id.ic_icon, R.drawable.ic_bill_wallet)
                    .setText(R.id.tv_amount, "")
            }
        }

        // This is set after the when, so unknown types also show their time.
        holder.setText(R.id.tv_time, item.createdTime)
    }


}
