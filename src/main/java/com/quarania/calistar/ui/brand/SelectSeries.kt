package com.quarania.calistar.ui.brand

/**
 * One selectable series, shown by name in a series list.
 */
data class SelectSeries(
    val id: String,
    val name: String
)
