/*
 * Holds a store's introduction text, cover image URL and brand list; each field defaults to empty
 * when it is missing.
 */
package com.quarania.calistar.ui.home

import com.quarania.calistar.ui.home.adapter.HomeBrand

data class ShowDealerDesc(
    val data_introduction: String = "",
    val data_cover_image_url: String = "",
    val data_brand_list: List<HomeBrand> = emptyList()
)
