/*
 * Groups the wallet's coin balances, kept as text, with the recharge options offered.
 */
package com.quarania.calistar.ui.live.adapter

data class WalletInfo(
    val incomeCoins: String,
    val totalIncomeCoins: String,
    val coins: String,
    val coinsList: List<RechargeBean>
)
