/*
 * Carries one immutable content string, compared by value as a data class.
 */
package com.quarania.calistar.request

data class ReqFeedback(val content: String)
