/*
 * Mutable data class with the same four fields as EventArticle, as a separate type.
 */
package com.quarania.calistar.event

data class EventMoment(

        var id: String,

        var praise: String,

        var share: String,

        var isPraise: Boolean
)
