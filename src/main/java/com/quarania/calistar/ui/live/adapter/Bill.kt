/*
 * Holds one bill record as text fields, mostly non-null; BillAdapter builds each row from type,
 * coins, rmb, realRmb, giftName, tradeOrderStatusCn and createdTime.
 */
package com.quarania.calistar.ui.live.adapter

data class Bill(
    val amount: String,
    val coins: String,
    val createdTime: String,
    val dealerName: String,
    val giftName: String?,
    val imageUrlApp: String,
    val rmb: String?,
    val realRmb: String?,
    val type: String?,
    val tradeOrderStatus: String?,
    val tradeOrderStatusCn: String?
)
