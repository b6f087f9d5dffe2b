/*
 * Holds the interior color filter. An empty choice gives an empty tag; otherwise the tag prefixes
 * the color with a label.
 */
package com.quarania.calistar.ui.source.item

class InnerColorScreenItem : IScreenItem {

    var selectInner = ""

    override fun getShowTag(): String {
        if (selectInner.isEmpty()) return ""
        return "内饰：$selectInner"
    }

    override fun reset() {
        selectInner = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("interiorColor")
    }
}
