/*
 * Data class holding one follow string, like BrandFollowEvent but as a separate type.
 */
package com.quarania.calistar.event

data class LiveFollowEvent(val follow: String)
