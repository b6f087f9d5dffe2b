/*
 * Holds an id string and a collect flag, both set once.
 */
package com.quarania.calistar.event

class EventArticleCollectionChange(val id: String, val collect: Boolean)
