/*
 * Groups hot brand, series and brand lists into one mutable data holder.
 */
package com.quarania.calistar.ui.source

data class SourceRegionBean(
    val data_hot_brand_list: MutableList<SourceBrand>,
    val data_series_list: MutableList<SourceSeries>,
    val data_brand_list: MutableList<SourceBrand>
)
