/*
 * Holds an immutable ids string and integer type, like ReqFollow and ReqHistory.
 */
package com.quarania.calistar.request

data class ReqPraise(val ids: String, val type: Int)
