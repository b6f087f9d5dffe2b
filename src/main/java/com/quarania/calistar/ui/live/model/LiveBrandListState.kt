/*
 * Holds brand list rows, a string-to-position map and a letter list; clear empties all three and
 * resets totalNum to "0".
 */
package com.quarania.calistar.ui.live.model

class LiveBrandListState {
    val items = mutableListOf<LiveGroupType>()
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
