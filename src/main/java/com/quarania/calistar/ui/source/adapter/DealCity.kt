/*
 * A city entry for the choice list, holding its first letter and a flag for whether that letter
 * shows.
 */
package com.quarania.calistar.ui.source.adapter

data class DealCity(val data_city: String, val data_city_first_letter: String, var showFirst: Boolean = false) {
    /**
     * Equality and hashCode both use only data_city, so they agree with each other. Changing the
     * mutable showFirst therefore never changes equality or the hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DealCity

        if (data_city != other.data_city) return false

        return true
    }

    override fun hashCode(): Int {
        return data_city.hashCode()
    }


}
