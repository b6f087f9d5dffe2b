/*
 * Immutable value holding a car series's id, name and the id of its brand.
 */
package com.quarania.calistar.ui.mine.car

data class CarSeries(
    val data_id : String,
    val data_name_cn : String,
    val data_brand_id : String
)
