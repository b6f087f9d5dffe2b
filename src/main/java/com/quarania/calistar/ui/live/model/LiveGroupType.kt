/*
 * Describes a brand-group row for a sectioned list adapter, where header rows reuse the same type
 * and carry only a first letter. The equality and hashing overrides below decide which rows count
 * as the same.
 */
package com.quarania.calistar.ui.live.model

import com.chad.library.adapter.base.entity.SectionEntity

data class LiveGroupType(
    val id: String,
    val nameCn: String,
    val imageUrlApp: String,
    val groupType: String,
    val firstLetter: String,
    val portId: String,
    val dealerCount: Int,
    override
    val isHeader: Boolean = false,
) : SectionEntity {
    companion object {
        fun createHeader(letter: String): LiveGroupType {
            // Header rows have blank id, nameCn, groupType and portId, so any two headers compare
            // equal: createHeader("A") equals createHeader("B").
            return LiveGroupType("", "", "", "", letter, "", 0, true)
        }
    }

    // Equality only considers id, nameCn, groupType and portId
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LiveGroupType

        if (id != other.id) return false
        if (nameCn != other.nameCn) return false
        if (groupType != other.groupType) return false
        if (portId != other.portId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields as equals with multiplier 31, so rows that are equal
        // always share a hash.
        var result = id.hashCode()
        result = 31 * result + nameCn.hashCode()
        result = 31 * result + groupType.hashCode()
        result = 31 * result + portId.hashCode()
        return result
    }
}
