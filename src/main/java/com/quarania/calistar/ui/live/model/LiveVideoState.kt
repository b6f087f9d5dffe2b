/*
 * Pairs a live flag with a video URL string, compared on both fields.
 */
package com.quarania.calistar.ui.live.model

data class LiveVideoState(
    val isLive: Boolean,
    val videoUrl: String,
)
