/*
 * Holds an id plus read and join values, both stored as strings.
 */
package com.quarania.calistar.event

class EventTopicRead(val id: String, val read: String, val join: String)
