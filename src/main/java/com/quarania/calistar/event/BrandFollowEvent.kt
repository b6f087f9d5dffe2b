/*
 * Data class holding one follow string, with equality by value.
 */
package com.quarania.calistar.event

data class BrandFollowEvent(val follow: String)
