/*
 * Holds the brand rows, a letter-to-position index and the letter list. clear empties all three
 * together.
 */
package com.quarania.calistar.ui.brand

class BrandListState {
    val items = mutableListOf<SelectBrand>()
    val indexPosition = mutableMapOf<String, Int>()
    val letterItems = mutableListOf<String>()

    fun clear() {
        items.clear()
        indexPosition.clear()
        letterItems.clear()
    }
}
