/*
 * Wraps one price response: the series list feeds TodayPriceAdapter, alongside a plain list of
 * region strings.
 */
package com.quarania.calistar.ui.shop.adapter

data class TodayPriceBean(
    val data_series_list: List<TodayPrice>,
    val data_source_region_list: List<String>
)
