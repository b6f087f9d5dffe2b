/*
 * Binds recharge options into rows of the dialog item layout, one coin amount and one price per
 * row.
 */
package com.quarania.calistar.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class RechargeDialogAdapter : BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.item_recharge_dialog) {
    override fun convert(holder: BaseViewHolder, item: RechargeBean) {
        holder.setText(R.id.tv_recharge_coin, item.coins)
        // The price gets the yuan sign appended; both fields are shown as given, with no number
        // formatting.
        holder.setText(R.id.tv_recharge_money, item.rmb + "元")
    }
}
