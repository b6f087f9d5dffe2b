/*
 * Carries one mutable string id, with data-class equality and copy.
 */
package com.quarania.calistar.request

data class ReqDelComment(var id: String)
