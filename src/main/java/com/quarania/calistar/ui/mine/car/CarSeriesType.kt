/*
 * Groups CarSeries records under one series-type label; data-class equality compares the label and
 * the list contents.
 */
package com.quarania.calistar.ui.mine.car

data class CarSeriesType(
    val data_series_type:String,
    val data_series_list:List<CarSeries>
)
