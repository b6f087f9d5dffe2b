/*
 * Holds a list of cars parsed from a response, empty by default.
 */
package com.quarania.calistar.ui.follow

import com.quarania.calistar.model.SimpleCar

data class FollowSourceBean(
    val data_model_list: List<SimpleCar> = emptyList()
)
