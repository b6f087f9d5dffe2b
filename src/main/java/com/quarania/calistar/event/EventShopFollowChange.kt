/*
 * Holds an id and a follow flag, and equality is by identity.
 */
package com.quarania.calistar.event

class EventShopFollowChange(val id: String, val follow: Boolean)
