/*
 * Nullable banner entry fields: id, item type, image URL and jump URL.
 */
package com.quarania.calistar.ui.home.banner

data class BannerBean(
    val data_id: String?,
    val data_item_type: String?,
    val data_image_url: String?,
    val data_jump_url: String?
)
