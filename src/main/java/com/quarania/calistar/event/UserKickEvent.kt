/*
 * Data class holding one message string, which may be null.
 */
package com.quarania.calistar.event

data class UserKickEvent(val message: String?)
