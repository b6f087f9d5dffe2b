/*
 * Carries a message, an Int status and userCoins kept as String.
 */
package com.quarania.calistar.model

data class SendGiftResult(
    val msg: String,
    val status: Int,
    val userCoins: String
)
