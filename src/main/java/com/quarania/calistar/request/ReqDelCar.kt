/*
 * Holds ids as a single immutable string, not a list.
 */
package com.quarania.calistar.request

data class ReqDelCar(val ids: String)
