/*
 * Holds the chosen region, which is also its tag, and reports sourceRegion as its key.
 */
package com.quarania.calistar.ui.source.item

class RegionScreenItem : IScreenItem {

    var selectRegion = ""

    override fun getShowTag() = selectRegion

    override fun reset() {
        selectRegion = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("sourceRegion")
    }
}
