/*
 * Holds an id and a count, where the count is a string.
 */
package com.quarania.calistar.event

class EventArticleCommentNum(val id: String, val num: String)
