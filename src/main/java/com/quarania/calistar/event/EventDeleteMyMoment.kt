package com.quarania.calistar.event

/**
 * Posted after one's own moment is deleted; lists drop the moment with this id.
 * 删除了自己的动态
 */
class EventDeleteMyMoment(val id: String)
