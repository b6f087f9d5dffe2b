/*
 * Immutable activity record whose fields are all required, except city, which may be null.
 */
package com.quarania.calistar.model

data class CarActive(val activityId: String,
                     val cloudCarSourceId: String,
                     val portId: String,
                     val title: String,
                     val category: String,
                     val city: String?
)
