/*
 * Wraps a single image URL string for a live notice.
 */
package com.quarania.calistar.ui.live.model

data class LiveNotice(
    val data_advance_image_url: String
)
