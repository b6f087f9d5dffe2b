/*
 * A brand row in a sectioned list. Header rows created by createHeader carry only a letter and
 * leave id, name and icon empty.
 */
package com.quarania.calistar.ui.brand

import com.chad.library.adapter.base.entity.SectionEntity

data class SelectBrand(val id: String, val name: String, val icon: String, val firstLetter: String, override val isHeader: Boolean = false) : SectionEntity {

    companion object {
        fun createHeader(letter: String) = SelectBrand("", "", "", letter, true)
    }
}
