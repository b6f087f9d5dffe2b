/*
 * Holds one tab's name and the series listed under it.
 */
package com.quarania.calistar.ui.brand

data class SelectSeriesType(
    val name: String,
    val seriesList: List<SelectSeries>
)
