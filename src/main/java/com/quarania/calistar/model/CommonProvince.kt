/*
 * Holds one province entry with its first letter and a mutable showFirst flag.
 */
package com.quarania.calistar.model

data class CommonProvince(
        val id: String,
        val name: String,
        val firstLetter: String,
        var showFirst: Boolean = false) {
    /**
     * Identity rests on id alone, so entries with the same id collapse into one in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CommonProvince
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }


}
