/*
 * Holds a shop brand list with its letter index, letter-to-position map and total count, and clear
 * resets all of them together.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.ui.shop.adapter.Brand4S

class ShopBrandListState {
    val items = mutableListOf<Brand4S>()
    val indexPosition = mutableMapOf<String, Int>()
    val letterItems = mutableListOf<String>()
    var totalNum = "0"

    fun clear() {
        items.clear()
        indexPosition.clear()
        letterItems.clear()
        totalNum = "0"
    }
}
