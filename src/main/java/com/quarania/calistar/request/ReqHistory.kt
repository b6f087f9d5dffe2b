/*
 * Same shape as ReqFollow: an immutable ids string plus an integer type.
 */
package com.quarania.calistar.request

data class ReqHistory(val ids: String, val type: Int)
