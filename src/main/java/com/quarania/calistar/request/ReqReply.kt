/*
 * Five mutable nullable fields default to null, so callers can set any subset.
 */
package com.quarania.calistar.request

data class ReqReply(
        var content: String? = null,
        var imageUrl: String? = null,
        var rootId: String? = null,
        var replyId: String? = null,
        var toUserId: String? = null

)
