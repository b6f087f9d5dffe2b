/*
 * Holds one banner entry: an image URL, a link opened on tap, and a name.
 */
package com.quarania.calistar.ui.live.banner

data class LiveBanner(
    val data_image_url: String,
    val data_jump_url: String,
    val data_name: String
) {
}
