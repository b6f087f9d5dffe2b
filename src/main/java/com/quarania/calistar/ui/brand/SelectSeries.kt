package com.quarania.calistar.ui.brand

/**
 * One selectable series, shown by name in a series list; serializable so a page's list can ride in its arguments.
 */
data class SelectSeries(
    val id: String,
    val name: String
) : java.io.Serializable
