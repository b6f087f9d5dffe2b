/*
 * Data class pairing a port id with a port name, both strings.
 */
package com.quarania.calistar.event

data class LocationEvent(val portId: String, val portName: String)
