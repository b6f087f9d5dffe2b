/*
 * Wraps the list of cars in a single record.
 */
package com.quarania.calistar.ui.mine.adapter

data class CarBean(
    val data_my_car_list: List<Car>
)
