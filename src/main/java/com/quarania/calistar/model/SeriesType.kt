/*
 * Groups a list of Series entries under one data_series_type string.
 */
package com.quarania.calistar.model

data class SeriesType(
    val data_series_type: String,
    val data_series_list: List<Series>
)
