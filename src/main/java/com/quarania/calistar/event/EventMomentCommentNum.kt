/*
 * Holds an id and a count string, like EventArticleCommentNum but as a separate type.
 */
package com.quarania.calistar.event

class EventMomentCommentNum(val id: String, val num: String)
