/*
 * Carries one immutable ids string, with data-class equals, hashCode and copy.
 */
package com.quarania.calistar.request

data class ReqDelMoment(val ids: String)
