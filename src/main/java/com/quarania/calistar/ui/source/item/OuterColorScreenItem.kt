/*
 * Holds the exterior color filter. An empty choice gives an empty tag; otherwise the tag prefixes
 * the color with a label.
 */
package com.quarania.calistar.ui.source.item

class OuterColorScreenItem : IScreenItem {

    var selectOuter = ""

    override fun getShowTag(): String {
        if (selectOuter.isEmpty()) return ""
        return "外观：$selectOuter"
    }

    override fun reset() {
        selectOuter = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("externalColor")
    }
}
