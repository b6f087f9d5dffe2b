/*
 * Holds a city list, a String-to-Int map and a letter list. clear empties all three together, so
 * they stay consistent after a reset.
 */
package com.quarania.calistar.ui.home.adapter

import com.quarania.calistar.model.CommonCity

class SelectCityState {
    val items: MutableList<CommonCity> = mutableListOf()
    val indexPosition: MutableMap<String, Int> = mutableMapOf()
    val letterItems: MutableList<String> = mutableListOf()
    fun clear() {
        items.clear()
        indexPosition.clear()
        letterItems.clear()
    }
}
