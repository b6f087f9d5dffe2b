/*
 * Nullable image URL and jump URL pair for a home banner entry.
 */
package com.quarania.calistar.ui.home.banner

data class HomeBannerBean(
    val data_image_url: String?,
    val data_jump_url: String?
)
