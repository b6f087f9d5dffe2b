/*
 * Immutable name and value pair, compared on both strings by data class equality.
 */
package com.quarania.calistar.ui.live.model

data class LiveTag(
    val name: String,
    val value: String
)
