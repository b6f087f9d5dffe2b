/*
 * Wraps one required, immutable car id string.
 */
package com.quarania.calistar.request

data class ReqDefaultCar(val id: String)
