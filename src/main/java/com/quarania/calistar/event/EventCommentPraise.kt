/*
 * Holds an id, a like flag and a like count stored as a string.
 */
package com.quarania.calistar.event

class EventCommentPraise(val id: String, val isLike: Boolean, val likeNum: String)
