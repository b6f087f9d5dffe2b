/*
 * Models one row of a sectioned brand list, either a brand or a first-letter header; equality and
 * hashing rest on data_id alone, so the adapters' selection checks match by id.
 */
package com.quarania.calistar.ui.shop.adapter

import com.chad.library.adapter.base.entity.SectionEntity

data class Brand4S(
    val data_dealer_count: Int,
    val data_first_letter: String,
    val data_id: String,
    val data_image_url_app: String,
    val data_name_cn: String,
    override val isHeader: Boolean = false
) : SectionEntity {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Brand4S

        if (data_id != other.data_id) return false

        return true
    }

    override fun hashCode(): Int {
        return data_id.hashCode()
    }

    companion object {
        /**
         * Header rows carry only the letter, with zero count and empty strings in the other
         * fields.
         */
        fun createHeader(letter: String) = Brand4S(0, letter, "", "", "", true)
    }
}
