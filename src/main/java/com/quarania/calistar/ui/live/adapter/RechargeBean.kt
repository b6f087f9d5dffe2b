/*
 * Holds one recharge option: a coin amount and its price, both as text.
 */
package com.quarania.calistar.ui.live.adapter

data class RechargeBean(
    val coins: String,
    val rmb: String
)
