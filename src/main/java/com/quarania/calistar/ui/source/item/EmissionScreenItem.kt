/*
 * Holds the chosen emission standard, which is also its tag, and reports emissionStandard as its
 * key.
 */
package com.quarania.calistar.ui.source.item

class EmissionScreenItem : IScreenItem {

    var selectEmission = ""

    override fun getShowTag() = selectEmission

    override fun reset() {
        selectEmission = ""
    }

    override fun getKeys(): Array<String> {
        return arrayOf("emissionStandard")
    }
}
