/*
 * Holds a price range filter in which 0 and 100 act as open ends.
 */
package com.quarania.calistar.ui.source.item

class PriceScreenItem : IScreenItem {

    var minPrice = 0
    var maxPrice = 100
    var isSeekScreen = true

    override fun getShowTag(): String {
        // For example, min 0 and max 30 give 30万以下, 20 and 100 give 20万以上, and 20 and 30 give
        // 20~30万.
        if (minPrice == 0 && maxPrice == 100) return ""
        if (minPrice == 0) return "${maxPrice}万以下"
        if (maxPrice == 100) return "${minPrice}万以上"
        return "$minPrice~$maxPrice" + "万"
    }

    override fun reset() {
        isSeekScreen = true
        minPrice = 0
        maxPrice = 100
    }

    override fun getKeys(): Array<String> {
        return arrayOf("greaterPrice", "lessPrice")
    }
}
