/*
 * Holds a brand and series filter choice; its tag is only the series name, and it reports brandId
 * and seriesId as keys.
 */
package com.quarania.calistar.ui.source.item

class BrandScreenItem : IScreenItem {

    var brandName = ""
    var brandId = ""
    var seriesName = ""
    var seriesId = ""

    override fun getShowTag() = seriesName

    override fun reset() {
        brandName = ""
        brandId = ""
        seriesName = ""
        seriesId = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("brandId", "seriesId")
    }
}
