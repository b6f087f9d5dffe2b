/*
 * Holds an id and a follow flag, like EventShopFollowChange but as a separate type.
 */
package com.quarania.calistar.event

class EventUserFollowChange(val id: String, val follow: Boolean)
