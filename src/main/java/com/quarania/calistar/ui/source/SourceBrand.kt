package com.quarania.calistar.ui.source

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Brand entry of the source brand lists; field names mirror the JSON keys. Header rows carry only
 * the letter.
 */
data class SourceBrand(
    val data_id: String,
    val data_name_cn: String,
    val data_image_url: String,
    val data_first_letter: String,
    override val isHeader: Boolean = false
) : SectionEntity {

    companion object {
        /**
         * Id, name and image are empty strings; isHeader true is what marks the row as a section
         * header.
         */
        fun createHeader(letter: String) = SourceBrand("", "", "", letter, true)
    }
}
