/*
 * Mutable data class pairing an id with praise and share strings and a flag.
 */
package com.quarania.calistar.event

data class EventArticle(

        var id: String,

        var praise: String,

        var share: String,

        var isPraise: Boolean
)
