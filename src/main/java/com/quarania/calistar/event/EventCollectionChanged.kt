/*
 * Holds one collect flag, which is false when it is not given.
 */
package com.quarania.calistar.event

class EventCollectionChanged(val collect: Boolean = false)
