/*
 * Carries a start flag and an optional URL, which may be null.
 */
package com.quarania.calistar.ui.live.model

data class LiveMsgState(
    val start: Boolean,
    val url: String?
)
