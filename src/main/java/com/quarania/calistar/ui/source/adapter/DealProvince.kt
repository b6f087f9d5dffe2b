/*
 * Holds one province row for a picker: its name, its index letter, and whether that letter is
 * shown.
 */
package com.quarania.calistar.ui.source.adapter

data class DealProvince(
    val data_province: String,
    val data_province_first_letter: String,
    var showFirst: Boolean = false) {

    /**
     * Only data_province decides equality and hash, so letter and showFirst are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DealProvince
        return this.data_province == other.data_province
    }

    override fun hashCode(): Int {
        return this.data_province.hashCode()
    }
}
