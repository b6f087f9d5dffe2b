/*
 * Holds a port's id, its city and its agent name.
 */
package com.quarania.calistar.model

data class CommonPort(
        val city: String,
        val portId: String,
        val portagentName: String)
