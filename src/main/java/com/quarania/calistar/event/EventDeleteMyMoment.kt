package com.quarania.calistar.event

/**
 * Posted after one's own moment is deleted; lists drop the moment with this id.
 */
class EventDeleteMyMoment(val id: String)
