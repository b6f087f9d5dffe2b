/*
 * Plain data holder pairing a name with an id.
 */
package com.quarania.calistar.ui.mine.car

data class CarModel(
        val data_name_cn: String,
        val data_id: String
)
