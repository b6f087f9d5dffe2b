/*
 * Pairs a list of gifts with a coins value, which is kept as a string.
 */
package com.quarania.calistar.model

data class GiftListBean(
        val giftList: List<Gift>,
        val coins: String)
