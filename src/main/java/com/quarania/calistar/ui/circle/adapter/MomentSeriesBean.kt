/*
 * Wraps the MomentSeries entries held in data_series_list.
 */
package com.quarania.calistar.ui.circle.adapter

data class MomentSeriesBean(val data_series_list:List<MomentSeries>) {
}
