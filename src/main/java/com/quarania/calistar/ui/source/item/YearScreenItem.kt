/*
 * Holds the chosen vehicle year, which is also its tag, and reports vehicleYear as its key.
 */
package com.quarania.calistar.ui.source.item

class YearScreenItem : IScreenItem {

    var selectYear = ""

    override fun getShowTag() = selectYear

    override fun reset() {
        selectYear = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("vehicleYear")
    }
}
