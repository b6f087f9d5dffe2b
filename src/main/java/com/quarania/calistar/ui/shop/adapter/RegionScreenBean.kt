/*
 * Holds a region name and its id; equality and hashing use only region, so two beans with the same
 * name but different ids count as equal.
 */
package com.quarania.calistar.ui.shop.adapter

class RegionScreenBean(val region :String,val  id :String){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RegionScreenBean

        if (region != other.region) return false

        return true
    }

    override fun hashCode(): Int {
        return region.hashCode()
    }
}
