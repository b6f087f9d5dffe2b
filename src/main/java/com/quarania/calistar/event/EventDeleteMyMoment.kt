package com.quarania.calistar.event

/**
 * 删除了自己的动态
 */
class EventDeleteMyMoment(val id: String)
