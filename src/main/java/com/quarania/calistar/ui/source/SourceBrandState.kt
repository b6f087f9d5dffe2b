/*
 * Holds the mutable state of a brand list: brands, hot brands, recommended series, index letters
 * and a map from letter to position. clear empties all five together.
 */
package com.quarania.calistar.ui.source

class SourceBrandState {
    val items = mutableListOf<SourceBrand>()
    val hotBrand = mutableListOf<SourceBrand>()
    val recommendSeries = mutableListOf<SourceSeries>()
    val indexPosition = mutableMapOf<String, Int>()
    val letterItems = mutableListOf<String>()
    fun clear() {
        items.clear()
        hotBrand.clear()
        recommendSeries.clear()
        indexPosition.clear()
        letterItems.clear()
    }
}
