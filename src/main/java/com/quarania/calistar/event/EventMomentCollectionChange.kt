/*
 * Holds an id and a collect flag, like EventArticleCollectionChange but as a separate type.
 */
package com.quarania.calistar.event

class EventMomentCollectionChange(val id: String, val collect: Boolean)
