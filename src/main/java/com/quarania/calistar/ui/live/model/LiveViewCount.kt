/*
 * Holds local and online counts as String values rather than numbers.
 */
package com.quarania.calistar.ui.live.model

data class LiveViewCount(
    val local: String,
    val online: String
)
