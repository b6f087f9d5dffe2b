/*
 * Pairs an ids string with an integer type, both fixed after construction.
 */
package com.quarania.calistar.request

data class ReqFollow(val ids: String, val type: Int)
