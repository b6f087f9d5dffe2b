/*
 * Holds one selectable city for a sectioned list, in which header rows are instances of this same
 * class.
 */
package com.quarania.calistar.model

import com.chad.library.adapter.base.entity.SectionEntity

data class CommonCity(
        val id: String,
        val name: String,
        val portId: String,
        val firstLetter: String,
        val cityStatus: String,
        val cityStatusDescription: String,
        var showFirst: Boolean = false,
        override val isHeader: Boolean = false) : SectionEntity {

    /**
     * Equality and hash rest on id alone. Every header from createHeader has an empty id, so all
     * headers compare equal whatever their letter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CommonCity
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        fun createHeader(letter: String): CommonCity {
            return CommonCity("", "", "", letter, "", "", false, true)
        }
    }

}
