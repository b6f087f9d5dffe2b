/*
 * Holds a mutable Simple4s list that defaults to empty when omitted.
 */
package com.quarania.calistar.model

import com.quarania.calistar.ui.shop.adapter.Simple4s

data class SearchShop(
    val data_shop_list: MutableList<Simple4s> = mutableListOf()
)
