/*
 * Holds the chosen sales status, which is also its tag, and reports salesStatus as its key.
 */
package com.quarania.calistar.ui.source.item

class SellStatusScreenItem : IScreenItem {

    var selectStatus = ""

    override fun getShowTag() = selectStatus

    override fun reset() {
        selectStatus = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("salesStatus")
    }
}
