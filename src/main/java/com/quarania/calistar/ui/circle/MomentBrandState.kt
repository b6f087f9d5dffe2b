/*
 * Holds the brand rows, each letter's header position and the ordered letters; clear() empties all
 * three before a rebuild.
 */
package com.quarania.calistar.ui.circle

import com.quarania.calistar.ui.source.SourceBrand

class MomentBrandState {
    val items = mutableListOf<SourceBrand>()
    val indexPosition = mutableMapOf<String, Int>()
    val letterItems = mutableListOf<String>()
    fun clear() {
        items.clear()
        indexPosition.clear()
        letterItems.clear()
    }
}
